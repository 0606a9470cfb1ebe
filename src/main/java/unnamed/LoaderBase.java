package unnamed;

import android.os.Bundle;

public abstract class LoaderBase {

	public interface LoaderCallbacks<D> {

		public AsyncLoader<D> createLoader(int id, Bundle args);
		
		public void resetLoader(AsyncLoader<D> loader);
		
		public void loadFinished(AsyncLoader<D> loader, D data);
		
	}
	
	/**
	 * Loading is refused by default. Subclasses override this to allow it.
	 */
	public boolean isLoadAllowed() {
		
		return false;
	}
	
}
