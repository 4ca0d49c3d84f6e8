// Stand-in for the Vungle publisher SDK (not served by any registry): ad orientation.
package com.vungle.publisher;

public enum Orientation {
    autoRotate
}
