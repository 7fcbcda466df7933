/*
 * Empty class with no members or behavior.
 */
package com.sohu.player;

class ValsaRoRender$1 {
}
