package unnamed;

/** A loader of data of type D, as LoaderBase.LoaderCallbacks names it. */
public abstract class AsyncLoader<D> {
}
