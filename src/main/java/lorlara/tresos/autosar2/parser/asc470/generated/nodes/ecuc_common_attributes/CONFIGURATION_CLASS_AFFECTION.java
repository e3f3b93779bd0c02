/*
 * Writes a node as a CONFIGURATION-CLASS-AFFECTION element and gives an XML reader the readers for
 * its child elements and attributes. When writing, write takes the candidates that
 * getNodesFromParent keeps and builds each through doWrite. doWrite calls the AFFECTED_REFS and
 * AFFECTION_KIND writers in that order and drops an element that ends up empty. When reading,
 * startElement and startAttribute look names up in two static maps that the shared INSTANCE
 * serves. Every step shares one OperationStatus and gives up with null once it reports a failure,
 * so callers must check that status as well as the returned value.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer
{

	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

	protected CONFIGURATION_CLASS_AFFECTION() {}

	/**
	 * Maps attribute names to readers; both registered names point at
	 * ASParserFactory.IGNORE_ELEMENT. The map is filled once in the static block below.
	 */
	private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

	static {

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * Maps a child element's local name to its reader, one entry for each child type that doWrite
	 * emits.
	 */
	private final static Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	static {

		s_children.put("AFFECTED-REFS",AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND",AFFECTION_KIND.INSTANCE);

	}

	/**
	 * Gathers the non-empty output of each candidate. It returns null when the status fails, when
	 * nothing non-empty was made, or when the limit of one is broken.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> children = getNodesFromParent( parent, options, status );
		if (!status.isOk()) return null;
		for (INode child : children) {
			Content content = doWrite( child, options, status );
			if (!status.isOk()) return null;
			if ( (content == null) ||content.isEmpty()) continue;
			if (ret == null) ret = new Content();
			ret.add(content);
		}
		// A result longer than one counts as more than the single allowed occurrence; the error is
		// added to status and the caller gets null.
		if ( (ret != null) && (ret.length() > 1) )  {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent ));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The parent node is the sole candidate, so at most one element is written for each
		// parent.
		INode[] nodes = new INode[] {parent};
		List<INode> ret = new ArrayList<INode>();
		for (INode node : nodes) {
  		if (shallWrite( node, options, status)) ret.add( node );
  		if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) { return true;}

	/**
	 * Each nested write may record a failure, so the status is checked after each call before the
	 * next one runs. AFFECTED_REFS is added before AFFECTION_KIND.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content ret = new Content(TAG, -1);
		ret.add( AFFECTED_REFS.write(node, options, status ) );
		if (!status.isOk()) return null;
		ret.add( AFFECTION_KIND.write(node, options, status ) );
		if (!status.isOk()) return null;
		// If both nested writers add nothing, null is returned instead of an empty element, and
		// write skips it.
		if (ret.isEmpty()) return null;
		return ret;
	}

  @Override
	public IGenericReader startElement(XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlnode.getLocalName());
	}

  @Override
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute name that is not in the map gives null.
		return s_attributes.get(name);
	}

  public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status) {
	  return null;
	}

	public Map<String,IGenericReader> getChildReaders() {
		// Hands out a copy so the caller cannot change the shared static map.
		return new HashMap<String,IGenericReader>(s_children);
	}

}
