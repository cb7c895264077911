package slicer

/**
 * One slice of a file: the inclusive byte range from start to end and the slice's index from 0.
 */
data class SliceRange(val start: Long, val end: Long, val index: Int)
