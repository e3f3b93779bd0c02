// Stand-in for the host tool's class of this name: keeps the caches that writers register and
// whether caching is switched on (system property "parserCache").
package lorlara.tresos.datamodel2.parser;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.SystemProperties;
import lorlara.tresos.lib2.util.xml.Content;

public final class ParserCacheManager {

	/** A cache of written content per node, valid for one model revision. */
	public interface IParserCache {

		/** The content stored for the node at this revision, or null. */
		Content getContent(INode node, long revision);

		void putContent(INode node, long revision, Content content);
	}

	public static final ParserCacheManager INSTANCE = new ParserCacheManager();

	private final List<IParserCache> m_caches = new ArrayList<IParserCache>();

	private ParserCacheManager() {
	}

	public synchronized void registerCache(IParserCache cache) {
		if (cache != null && !m_caches.contains(cache)) {
			m_caches.add(cache);
		}
	}

	public boolean isCacheEnabled() {
		return SystemProperties.getBoolean("parserCache");
	}
}
