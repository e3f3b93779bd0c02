/*
 * Converts a DERIVATION element of an ECUC parameter definition between the data model and XML. On
 * the writing side, write passes the parent through getNodesFromParent and shallWrite, and doWrite
 * builds one DERIVATION Content from the ECUC-QUERYS and INFORMAL-FORMULA writers. All of these
 * calls share one OperationStatus and return null as soon as it is not ok. On the reading side,
 * INSTANCE picks child and attribute readers from two static maps.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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
	public static final DERIVATION INSTANCE = new DERIVATION();
	public static final String TAG = "DERIVATION";
	/**
	 * S and T attributes are routed to the factory's ignore reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Child readers are keyed by XML local name. CALCULATION-FORMULA goes to the not-supported
	 * reader and has no matching step in doWrite.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_children = new HashMap<String, IGenericReader>(4);
		s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
		s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	protected DERIVATION() {
	}

	/**
	 * Returns null when nothing was produced or when a step failed. Because getNodesFromParent
	 * yields at most the parent itself, ret receives at most one doWrite result.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content next = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (next != null && !next.isEmpty()) {
				if (ret == null) ret = new Content();
				ret.add(next);
			}
		}
		// validate
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		final INode children[] = new INode[] {
			parent
		};
		// shallWrite always returns true, so the list ends up holding just the parent.
		for (INode child : children) {
			if (shallWrite(child, options, status)) ret.add(child);
			if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int index = -1;
		Content content = new Content(TAG, index);
		
		content.add(ECUC_QUERYS.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(INFORMAL_FORMULA.write(node, options, status));
		if (!status.isOk()) return null;
		
		// A node with neither queries nor an informal formula yields null, so write adds nothing
		// for it.
		return (content.isEmpty()) ? null : content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Local names that are not registered get null from the lookup.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	/**
	 * Returns a copy, so changes made by the caller leave the shared static map untouched.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
