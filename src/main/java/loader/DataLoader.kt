package loader

/** A loader of data for one kind of model. */
interface DataLoader
