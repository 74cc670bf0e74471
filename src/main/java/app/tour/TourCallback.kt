/*
 * Interface a tour host implements to learn that the tour has finished.
 */
package app.tour

interface TourCallback {
    fun onFinished()
}
