/*
 * A class with no members; it has only Object's behaviour and the implicit constructor.
 */
package com.nordetix.mirroreffect.view.model;

public class EmptyModel {

}
