// Stands in for cwac-cam2's ZoomStyle: how the user zooms.
package com.commonsware.cwac.cam2;

public enum ZoomStyle {
    PINCH
}
