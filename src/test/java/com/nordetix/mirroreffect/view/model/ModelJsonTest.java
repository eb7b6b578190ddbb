/*
 * Robolectric tests of the model JSON code. DeviceInfo is built from the app context and
 * round-tripped through toJson and parseJson. JsonUtils.fromJson and fromJsonArray fill ConfigItem
 * and CodeEntry from text keyed by Constants values; the asserts show which key fills which field.
 * The wrapping key differs by class: DEVICE_MODEL_KEY for ConfigItem, IMEI_KEY for CodeEntry and
 * its array.
 */
package com.nordetix.mirroreffect.view.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import com.nordetix.mirroreffect.view.main.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void deviceInfoSurvivesToJsonThenParseJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's package has no signature; give it one, as a device would.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] { new Signature("abcd") };
        DeviceInfo info = new DeviceInfo(context);
        assertEquals(context.getPackageName(), info.appPackage);
        assertEquals("7838496fd0586421bbb500bb6f472f13", info.appSignature);
        // The uuid stays the same across instances built on one context.
        assertEquals(info.uuid, new DeviceInfo(context).uuid);
        info.address = "1 Main Street";
        info.latitude = 48.5;
        info.longitude = 2.25;
        info.packageName = "pkg";
        info.channel = "store";
        info.imei = "imei";
        info.networkType = "WIFI";
        JSONObject json = info.toJson();
        // Every field is set, so distinct keys give 22 entries.
        assertEquals(22, json.length());

        DeviceInfo copy = new DeviceInfo(context);
        copy.parseJson(new JSONObject(json.toString()));
        // Android's JSONObject keeps insertion order, so equal strings mean parseJson restored
        // every value that toJson wrote.
        assertEquals(json.toString(), copy.toJson().toString());
    }

    @Test
    public void fromJsonFillsConfigItemAndFromJsonArrayFillsCodeEntries() throws Exception {
        JSONObject item = new JSONObject().put(Constants.SDK_VERSION_KEY, "Title")
                .put(Constants.CHANNEL_ID_KEY, 4).put(Constants.UUID_KEY, false)
                .put(Constants.TARGET_KEY, "http://example/x");
        String text = new JSONObject().put(Constants.DEVICE_MODEL_KEY, item).toString();
        ConfigItem config = (ConfigItem) JsonUtils.fromJson(ConfigItem.class, text);
        assertEquals("Title", config.title);
        assertEquals(4, config.order);
        // CHANNEL_ID_KEY fills order, and UUID_KEY fills visible.
        assertEquals(false, config.visible);
        assertEquals("http://example/x", config.target);
        // Keys that are not given leave width at -1 and summary null.
        assertEquals(-1, config.width);
        assertNull(config.summary);

        String array = "{\"" + Constants.IMEI_KEY + "\":[{\"" + Constants.SDK_VERSION_KEY + "\":7,\""
                + Constants.DEVICE_MODEL_KEY + "\":\"ok\"},{}]}";
        CodeEntry[] codes = (CodeEntry[]) JsonUtils.fromJsonArray(CodeEntry.class, array);
        assertEquals("[7,ok]", codes[0].toString());
        // An empty object in the array gives the defaults -1 and null.
        assertEquals("[-1,null]", codes[1].toString());
    }

    @Test
    public void shortTextOrKeyWithoutObjectGivesNull() {
        // Truncated text gives null rather than an exception.
        assertNull(JsonUtils.fromJson(CodeEntry.class, "{"));
        assertNull(JsonUtils.fromJsonArray(CodeEntry.class, "["));
        // A value under the key that is not an object gives null, as a missing key does.
        assertNull(JsonUtils.fromJson(CodeEntry.class, "{\"" + Constants.IMEI_KEY + "\":3}"));
        assertNull(JsonUtils.fromJson(CodeEntry.class, "{\"" + Constants.IMEI_KEY + "\":null}"));
        assertNull(JsonUtils.fromJson(ConfigItem.class, "{}"));
        // An empty object is enough to produce an instance.
        assertNotNull(JsonUtils.fromJson(CodeEntry.class, "{\"" + Constants.IMEI_KEY + "\":{}}"));
    }
}
