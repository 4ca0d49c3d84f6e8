/*
 * Empty interface with no members, so implementing it adds no methods or state.
 */
package com.bravovex.sevendiamonds.callbacks;

public interface Marker {
}
