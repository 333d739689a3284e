/*
 * Inline unchecked-looking cast helper; reified T makes a wrong type throw ClassCastException.
 */
package com.cybefen.sdk.views

internal inline fun <reified T> Any.cast(): T = this as T
