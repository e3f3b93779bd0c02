/*
 * Converts a node into DERIVATION content, and maps XML child-element and attribute names to
 * readers for parsing. On the writing side, write gets the parent through getNodesFromParent and
 * builds its content in doWrite by calling the ECUC_QUERYS and INFORMAL_FORMULA writers in turn.
 * It then enforces an occurrence limit of one. On the reading side, the shared INSTANCE answers
 * startElement and startAttribute from two static maps that the static block fills once. Each
 * write step shares one OperationStatus and stops as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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

public class DERIVATION implements IGenericReader, IXSDAttributeContainer {





	/**
	 * Single shared reader; the constructor is protected, so only this package and subclasses can
	 * create others.
	 */
	public static final DERIVATION INSTANCE = new DERIVATION();


	public static final String TAG = "DERIVATION";


	/**
	 * Attribute names "S" and "T" map to a reader that ignores them; startAttribute returns null
	 * for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


	/**
	 * CALCULATION-FORMULA is routed to ASParserFactory.VARIATION_NOT_SUPPORTED rather than to its
	 * own reader, and doWrite never writes it.
	 */
	private static final Map<String, IGenericReader> s_children;

	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children  = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-QUERYS", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
		s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}


	protected DERIVATION(){
	}


	/**
	 * getNodesFromParent yields only the parent, so at most one doWrite result is collected. Null
	 * comes back when nothing non-empty was produced or the status failed.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status){
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()){
			return null;
		}

		for(final INode node : nodes ){
				final Content entry = doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (entry != null && !entry.isEmpty()){
					if (content == null){
						content = new Content();
					}
					content.add(entry);
				}
		}


		// A length above one is reported against the parent as a max-occurrence violation with
		// limit 1, and null is returned instead of the content.
		if ((content != null) && (content.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;		
		}
		return content;
	}


	/**
	 * Iterates a one-element array holding parent, and shallWrite always accepts, so the list is
	 * exactly [parent]. The early return matters only if shallWrite changes the status.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status){
		final List<INode> children = new ArrayList<INode>();
		for(final INode child : new INode[]{parent}){
			if (shallWrite(child, options, status)){
				children.add(child);
			}
			if (!status.isOk()){
				return children;
			}
		}
		return children;
	}
	
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status){
		return true;
	}


	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status){
		// A fixed -1 index is passed instead of one read from the node with
		// Helper.getDesiredIndex.
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);

		// Each child writer gets the same node and status. If one leaves the status not ok, null
		// is returned and the later writers are skipped.
		content.add(ECUC_QUERYS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(INFORMAL_FORMULA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element with no child content becomes null, so write collects nothing for it.
		return content.isEmpty() ? null : content;
	}


	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// Child names not in s_children give null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(final java.lang.String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}


	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// No value is produced when the element closes.
		return null;
	}


	/**
	 * Returns a copy, so callers can change the map without touching the static one; the reader
	 * objects themselves are shared.
	 */
	public Map<String,IGenericReader> getChildReaders(){
		return new HashMap<String, IGenericReader>(s_children);
	}
}
