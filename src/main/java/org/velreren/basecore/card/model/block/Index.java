/*
 * Serializable holder for a list of blocks plus paging and position fields; selected starts at -1
 * rather than 0.
 */
package org.velreren.basecore.card.model.block;

import java.io.Serializable;
import java.util.List;

public class Index implements Serializable {
    private static final long serialVersionUID = 1L;
    public int selected = -1;
    public List<Block> blocks;
    public boolean has_more;
    public int block_size;
    public String block_now;
}
