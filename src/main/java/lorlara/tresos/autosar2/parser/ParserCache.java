/*
 * Caches parsed content per node for a single revision. Storing content under a different revision
 * drops every entry and adopts that revision. Lookups return content only for the revision
 * currently held. All methods synchronize on the instance, so the revision and the map always
 * change together.
 */
package lorlara.tresos.autosar2.parser;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.ParserCacheManager;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.WeakHashMap;

/**
 * Cache of parsed content per node, valid for one revision.
 */
public class ParserCache implements ParserCacheManager.IParserCache {

    /**
     * -1 marks a cache that holds no revision yet, or has just been cleared.
     */
    private long m_revision = -1;
    /**
     * Weak keys let an entry drop out once its node is no longer strongly referenced elsewhere.
     */
    private WeakHashMap<INode, Content> m_content = new WeakHashMap<INode, Content>();
    
    /* (non-Javadoc)
     * @see lorlara.tresos.datamodel2.parser.ParserCacheManager.IParserCache#getContent(lorlara.tresos.datamodel2.data.node.INode, long)
     */
    @Override
    public synchronized Content getContent(INode node, long revision) {
        // A different revision returns null even for a stored node: content stored at revision 5
        // is not found when asked for at revision 6.
        if (m_revision == revision) {
            return m_content.get(node);
        }
        return null;
    }
    
    /* (non-Javadoc)
     * @see lorlara.tresos.datamodel2.parser.ParserCacheManager.IParserCache#putContent(lorlara.tresos.datamodel2.data.node.INode, long, lorlara.tresos.lib2.util.xml.Content)
     */
    @Override
    public synchronized void putContent(INode node, long revision, Content content) {
        if (m_revision != revision) {
            // new revision invalidates all cached content
            clearCache();
            m_revision = revision;
        }
        m_content.put(node, content);
    }
    
    public synchronized void clearCache() {
        m_revision = -1;
        m_content.clear();
    }
}
