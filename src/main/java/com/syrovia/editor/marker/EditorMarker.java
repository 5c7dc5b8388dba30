/*
 * Declares an empty interface with no methods.
 */
package com.syrovia.editor.marker;

public interface EditorMarker {
}
