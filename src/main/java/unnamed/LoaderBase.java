/*
 * Declares a three-method loader callback contract, plus a load check that always returns false.
 */
package unnamed;

import android.content.Loader;
import android.os.Bundle;

public abstract class LoaderBase {

	public interface LoaderCallbacks<D> {

		public Loader<D> createLoader(int id, Bundle args);
		
		public void resetLoader(Loader<D> loader);
		
		public void loadFinished(Loader<D> loader, D data);
		
	}
	
	public boolean isLoadAllowed() {
		
		return false;
	}
	
}
