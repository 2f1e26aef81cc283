package registry

/** Holds one component [value]. */
class ComponentHolder(val value: Any?)
