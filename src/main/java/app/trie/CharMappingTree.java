/*
 * Builds and holds a lookup tree whose nodes are keyed by strings and may carry a mapped value.
 * loadFromStream adds each "key value" line as a direct child of this node. loadHexMapping, which
 * loadConfig calls for the file named by ConfigPath.configPath, turns each key into a path of
 * uppercase hex codes, one per character. In that path the node for the next character is reached
 * through the previous node's parent link, not its children, so lookups alternate getChild and
 * getParent.
 */
package app.trie;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class CharMappingTree {
    private CharMappingTree parent;

    /**
     * Hashtable rejects null keys and null children, and putting an existing key replaces the old
     * child.
     */
    private Hashtable<String, CharMappingTree> children = new Hashtable<>();

    private String value;

    /**
     * @param key target HEX string
     * @return child node
     */
    public CharMappingTree getChild(String key) {
        return children.get(key);
    }

    /**
     * @return parent node
     */
    public CharMappingTree getParent() {
        return parent;
    }

    /**
     * @return the value of char mapping
     */
    public String getValue() {
        return value;
    }

    /**
     * initialize tree by config
     *
     * @param configInputStream: input stream of config
     * @throws IOException: when failed to read from input stream
     */
    public synchronized void loadFromStream(InputStream configInputStream) throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(configInputStream);

            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // A single space separates key and value; a line such as "a  b" splits into three
                // parts and is skipped.
                String[] kv = line.split(" ");

                if (kv.length != 2) {
                    continue;
                }

                CharMappingTree node = new CharMappingTree();
                node.value = kv[1];

                // Keys here are stored as written, not converted to hex.
                putChild(kv[0], node);
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            // release resource
            if (null != inputStreamReader) {
                // Closing the readers also closes the caller's stream.
                inputStreamReader.close();
            }

            if (null != bufferedReader) {
                bufferedReader.close();
            }
        }
    }

    /**
     * @param configInputStream: input stream of config
     * @throws IOException: when failed to read from input stream
     */
    public synchronized void loadHexMapping(InputStream configInputStream) throws IOException {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(configInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] kv = line.split(" ");

                if (kv.length != 2) {
                    continue;
                }

                String key = kv[0];
                String value = kv[1];

                CharMappingTree node = CharMappingTree.this;

                // An empty key, as from a line starting with a space, yields no characters and
                // stores nothing.
                char[] chars = key.toCharArray();
                for(int i = 0; i < chars.length; ++i) {
                    // Each UTF-16 char becomes its unpadded uppercase hex code, e.g. 'a' gives
                    // "61" and 'é' gives "E9".
                    String hex = Integer.toHexString(chars[i]).toUpperCase();

                    CharMappingTree child = node.getChild(hex);

                    if (child == null) {
                        node.putChild(hex, new CharMappingTree());

                        child = node.getChild(hex);
                    }

                    CharMappingTree parent = child.getParent();

                    // Only the last character's node receives the value; a repeated key overwrites
                    // it.
                    if (chars.length - 1 == i) {
                        child.value = value;
                        break;
                    }

                    if (null == parent) {
                        if (chars.length - 1 != i) {
                            parent = new CharMappingTree();
                            child.setParent(parent);
                            // Trace for key "ab": the "61" child gets a new parent holding an
                            // empty "62" child, and the loop moves to that parent. On the next
                            // pass "62" is found there and given the value. A later key "ac"
                            // reuses the same parent and adds "63" beside "62".
                            parent.putChild(Integer.toHexString(chars[i + 1]).toUpperCase(), new CharMappingTree());
                        }
                    }

                    node = parent;
                }
            }
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
    }

    public void loadConfig() throws IOException {
        final String path = ConfigPath.configPath;
        if (path != null) {
            File config = new File(path);
            if (config.exists()) {
                // The file stream is closed when loadHexMapping closes its readers; a null path or
                // a missing file loads nothing.
                loadHexMapping(new FileInputStream(config));
            }
        }
    }

    /**
     * @param key:   target HEX string
     * @param child: child node
     */
    public void putChild(String key, CharMappingTree child) {
        children.put(key, child);
    }

    /**
     * @param parent: parent node
     */
    public void setParent(CharMappingTree parent) {
        this.parent = parent;
    }
}
