/*
 * Stand-in for the media engine's licence description (the club's video and effect engine is not
 * served): what the app hands the engine to check its licence, as the engine reads it.
 */
package licence;

public interface BizWhitelist {

    String getLicenceKey();

    /** The name of the signature file. */
    String getLicenceFile();

    String getLicenceContent();
}
