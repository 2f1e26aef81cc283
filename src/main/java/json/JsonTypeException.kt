package json

/** A type that JSON values cannot be read into. */
class JsonTypeException(message: String) : RuntimeException(message)
