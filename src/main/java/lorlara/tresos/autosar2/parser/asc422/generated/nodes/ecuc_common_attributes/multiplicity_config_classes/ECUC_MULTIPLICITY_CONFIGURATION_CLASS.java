/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS XML element. On the write side, write
 * asks the shared MULTIPLICITY_CONFIG_CLASS hook for the matching nodes under a parent, and
 * doWrite turns each node into a tagged Content holding its CONFIG-CLASS and CONFIG-VARIANT
 * children. On the read side, the parser looks up attribute and child readers in two static
 * tables, then calls endElement and the parent-parsed callbacks, all of which forward to the same
 * hook instance. One OperationStatus is passed through every call, and any failure makes the
 * writing methods return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	// Implementation of singleton pattern
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {};

	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

	/**
	 * Attribute readers keyed by attribute name: S and T both map to
	 * ASParserFactory.IGNORE_ELEMENT, and any other name is absent, so startAttribute returns null
	 * for it.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child element readers keyed by local name, used by startElement and copied by
	 * getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	/**
	 * Writes object of type MULTIPLICITY_CONFIG_CLASS.
	 * Calls getNodesFromParent() to find all matching nodes in parent.
	 * 
	 * @param parent - parent node
	 * @param status - writing control
	 * 
	 * @return sorted content
	 */
	public static Content write( INode parent, WriterOptions options, OperationStatus status )
	{
		// Stays null until some node yields non-empty Content, so a parent with no matching nodes,
		// or only empty ones, gives null rather than an empty Content.
		Content sorted = null;
		List<INode> children = getNodesFromParent(parent, options, status);
		// Node lookup reports failure through status, and the returned list is not used in that
		// case.
		if (!status.isOk()) {
			return null;
		}
		
		// Get all children nodes from metamodel and merge them
		Iterator<INode> iter = children.iterator();
		while (iter.hasNext()) {
			INode iterItem = iter.next();
			Content content = doWrite(iterItem, options, status);
			// A failure on any node discards everything gathered so far; with three nodes and an
			// error on the second, null is returned even though the first produced output.
			if (!status.isOk()) {
				return null;
			}
			
			if (content != null && !content.isEmpty()) {
				if (sorted == null) {
					sorted = new Content();
				}
				sorted.add(content);
			}
		}
		
		return sorted;
	}
	
	
	/**
	 * Collects all desired nodes from parent node by given parameters.
	 * 
	 * @param parent - parent node
	 * @param status - writing control
	 * 
	 * @return list of nodes
	 */
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status )
	{
		// Node selection is left entirely to the MULTIPLICITY_CONFIG_CLASS hook, with the two
		// middle arguments passed as null.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);

	}
	
	/**
	 * Creates content from node depending on options and returns it.
	 * 
	 * @param node - current node
	 * @param status - writing control
	 * 
	 * @return content
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		int myIndex = Helper.getDesiredIndex(node);
		
		// The element's tag and its desired index from Helper are both stored in the new Content.
		Content content = new Content(TAG,myIndex);
		
		Content childContent = null;

		{
		// CONFIG-CLASS is written before CONFIG-VARIANT, which fixes their order inside this
		// element.
		childContent = CONFIG_CLASS.write(node, options, status);
		content.add(childContent);
		if (!status.isOk()) {
			return null;
		}
		}
		{
		childContent = CONFIG_VARIANT.write(node, options, status);
		content.add(childContent);
		if (!status.isOk()) {
			return null;
		}
		}
		
		// If neither child wrote anything, the element is left out entirely instead of being
		// written as an empty tag.
		return content.isEmpty() ? null : content;
	}
	
	@Override
	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// An unknown child name yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement( IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		Object ret = null;

		// No result is built here; the hook's endElement gets a null starting value, and its
		// return value is passed back to the parser.
		ret = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);

		return ret;
	}
	
	@Override
	public Object parentParsedPre( Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// will reuse the parent hook 
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options,status);
	}
	
	@Override
	public Object parentParsedPost( Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// Both parent-parsed callbacks forward their arguments unchanged, so post-parse handling
		// for this element lives in the hook.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options,status);
	}
	
	/**
	 * The map is copied so that callers can change it without touching the static table that
	 * startElement reads.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
