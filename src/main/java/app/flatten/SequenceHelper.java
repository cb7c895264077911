/*
 * Adds no members; everything comes from ClubAiImageViewModel.
 */
package app.flatten;

class SequenceHelper extends ClubAiImageViewModel {

}
