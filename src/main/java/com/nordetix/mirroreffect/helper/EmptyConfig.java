/*
 * Declares a class with no fields or methods.
 */
package com.nordetix.mirroreffect.helper;

public class EmptyConfig
{
}
