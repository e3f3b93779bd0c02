package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Generated reader and writer for the SUB-CONTAINERS XML node.
 * </p>
 */
@Customized
public class SUB_CONTAINERS implements IGenericReader {
	
	
	
	/** Singleton pattern. */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	
	/** {@link SUB_CONTAINERS SUB-CONTAINERS} XML TAG value. */
	public static final String TAG = "SUB-CONTAINERS";


	
	

	/**
	 * Maps an XML local name to its singleton reader; it is filled once at class load and only
	 * read afterwards.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		// ECUC-CONTAINER-VALUE is the only recognised child, so nested containers are handled by
		// that reader.
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE); //$NON-NLS-1$
	};
	
	
	/**
	 * Constructor for singleton-pattern.
	 */
	protected SUB_CONTAINERS() {}
	
	
	
	/**
	 * Writes a {@link SUB_CONTAINERS SUB-CONTAINERS} XML tag.
	 * 
	 * @param parent - The node giving the sub containers
	 * @param options - The parser writer options
	 * @param status - The operation status to use
	 * @return The sub containers Content, result null is a problem case
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content rval = null;
		
		// The list holds at most the parent itself, so one SUB-CONTAINERS block is produced at
		// most.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while collecting nodes returns null, not partial content.
		if (!status.isOk()) 
			return null;
		
		for (INode child : nodes) {
			final Content childContent = doWrite(child, options, status);
			if (!status.isOk()) 
				return null;
			
			// Empty results are skipped, so a container without sub-containers leaves rval null
			// and writes no tag.
			if (childContent != null && !childContent.isEmpty()) {
				if (rval == null) rval = new Content();
				rval.add(childContent);
			}
		}
		
		// More than one block breaks the maximum occurrence of 1 and is reported with a null
		// result.
		if (rval != null && rval.length()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		// The sort hook comes from the asc413 package, not asc430; rval may be null here.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(rval, options, status);
	}
	
	/** 
	 * Find sub container values from parent. 
	 * The parent itself is the only candidate; it is kept if {@link #shallWrite} accepts it.
	 * 
	 * @param parent
	 * @param options
	 * @param status
	 * @return List of sub container values from parent
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		// A one-element array keeps the generic loop shape; the parent is the only candidate.
		for (INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status))
				nodes.add(child);
			
			if (!status.isOk()) 
				break;
		}
		return nodes;
	}
	
	/**
	 * Check whether the node shall be written. 
	 * Every node is accepted for this type.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return true to write the node to ARXML
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return true;
	}
	
	/**
	 * Writes a single {@link SUB_CONTAINERS SUB-CONTAINERS} XML tag.
	 * 
	 * @param node The node to write
	 * @param options The parser writer options
	 * @param status The operation status to use
	 * @return Content of sub containers, result null is a problem case
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final int desiredIndex = -1;
		// An index of -1 leaves the position of this tag to the Content.
		final Content content = new Content(TAG, desiredIndex);
		
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if (!status.isOk()) 
			return null;
		
		// Null means "nothing to write", so write leaves out an empty SUB-CONTAINERS element.
		return content.isEmpty() ? null : content;
	}
	
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>Returns the child reader registered for the element's local name, or null.</em>
	 * </p>
	 * 
	 * @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
		// Returns null for any name other than ECUC-CONTAINER-VALUE.
		return s_children.get(node.getLocalName());
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * <em>This implementation does not return a node, as this is not used for this type.</em>
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status)  {
		
		// this type does not return nodes
		
		return null;
	}
	
	
	/**
	 * Get all child-readers this reader contains. If this element has no children, an empty map is returned -
	 * never null.
	 * 
	 * @return the child reader for this element <code>{key=element-name, value=reader}</code>
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);	
	}

}
