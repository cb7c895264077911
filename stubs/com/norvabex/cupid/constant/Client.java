// Stand-in for the ad SDK's client ids (the ad engine is not available here): the ids of the host
// apps that the player and download cores are told at init, each a distinct number.
package com.norvabex.cupid.constant;

public enum Client {
    CLIENT_A71(1),
    CLIENT_PPS(2),
    CLIENT_A71_HEADLINES(3),
    CLIENT_A71_CARTOON(4),
    CLIENT_A71_TVGUO(5),
    CLIENT_A71_COMIC(6),
    CLIENT_A71_PAOPAO(7),
    CLIENT_A71_MOVIE_TICKET(8),
    CLIENT_A71_KNOWLEDGE_PAY(9),
    CLIENT_A71_INTERNATIONAL(10);

    private final int value;

    Client(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
