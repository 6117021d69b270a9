/*
 * The class body is empty: no constants, fields or methods.
 */
package io.fruitful.aussiecabs.passenger.common;

public class AnimationDefine {
}
