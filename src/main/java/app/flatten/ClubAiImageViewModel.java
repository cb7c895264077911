package app.flatten;

/**
 * Base of SequenceHelper in the sequence helpers' class chain; holds no members of its own.
 */
class ClubAiImageViewModel {
}
