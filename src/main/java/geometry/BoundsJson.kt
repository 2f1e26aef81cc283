/*
 * Packs a position and a size into one JSONObject keyed x, y, width and height.
 */
package geometry

import org.json.JSONObject

/** A view's screen bounds as JSON. */
object BoundsJson {
    fun create(x: Int, y: Int, w: Int, h: Int): JSONObject =
        JSONObject().put("x", x).put("y", y).put("width", w).put("height", h)
}
