/*
 * Callback that receives the measured height of a grid.
 */
package app.core;

public interface GridSizeListener {
	void onGridMeasured(int gridHeight);
}
