/*
 * Reads and writes the ELEMENTS container inside a package, which may occur at most once under a
 * parent. Writing filters the parent's children to ListDataNode instances typed ELEMENTS and
 * renders each through doWrite. doWrite calls four ECUC child writers in a fixed order and stops
 * at the first failure. Reading goes through a static table from XML local names to child readers:
 * the four ECUC element kinds get their own readers, and a long list of other package element
 * kinds all share ASParserFactory.IGNORE_ELEMENT. endElement then creates the data-model node from
 * the closed tag's NAME, TYPE and VALUE attributes. Failures are reported only through the shared
 * OperationStatus, with null returned.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELEMENTS implements IGenericReader  {
	
	/**
	 * The class holds no per-instance fields, so this one shared object can serve every ELEMENTS
	 * tag the parser meets.
	 */
	public final static ELEMENTS INSTANCE = new ELEMENTS();
	
	public final static String TAG = "ELEMENTS";
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	/**
	 * TYPE equals TAG; it is both the node type that writing selects on and the default node type
	 * given to nodes created on reading.
	 */
	public final static String TYPE = "ELEMENTS";
	
	protected ELEMENTS() {
		
	}
	
	//================================================================================
	//== WRITE
	//================================================================================
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		Content entry = null;
		// If collecting the children sets an error status, nothing is rendered.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Entries that are null or empty are dropped, so a parent with no matching children,
			// or whose children render nothing, yields null instead of an empty container.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// For example, two ELEMENTS-typed list children that each render non-empty content give a
		// length of 2, which breaks the maximum of 1. An error naming the tag and the parent is
		// added, and the result is discarded.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The child list comes from Helper.getChildren, honouring the writer option for including
		// all variants. A failed status breaks the loop and returns whatever was collected so far,
		// so callers must check the status first.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) break;
			if (shallWrite(child, options, status)) children.add(child);
			if (!status.isOk()) break;
		}
		return children;
	}
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		// Only list nodes whose node type is exactly ELEMENTS qualify; the options and status
		// arguments do not influence the test.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
	}
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		final int desiredIndex = -1;
		// The four child writers below run in this order, which fixes the order of their sections
		// inside the written ELEMENTS tag. Reordering the calls changes the output layout.
		Content content = new Content(TAG, desiredIndex);
		
		// Children
		content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
		if (!status.isOk()) return null;
		// Each writer receives the same node and checks its own children. The status test after
		// every call keeps a failure from being masked by later writers.
		content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(ECUC_MODULE_DEF.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
		if (!status.isOk()) return null;
		
		// An ELEMENTS node whose four writers all produced nothing is reported as null, which
		// makes write skip it.
		return content.isEmpty() ? null : content;
	}
	
	//================================================================================
	//== READ
	//================================================================================
	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode result = null;
		
		String name = null;
		// A missing NAME leaves the name null for the factory call.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute replaces the default ELEMENTS node type, so read nodes can carry a
			// type other than the one shallWrite selects.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			result = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is considered only when the factory returns a value node. A failing setValue
			// returns null even though the node was already created.
			if (result instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) result).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// A factory failure is converted into a status entry, with null returned instead of
			// rethrowing.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		return result;
	}

	/**
	 * The table is filled once in the static block below and only read afterwards, through
	 * startElement and the copy made by getChildReaders.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(256);
	static {
		// These four are the only tags with their own readers, and they are the same four that
		// doWrite emits. A newly supported element kind needs an entry here and a call in doWrite
		// to survive a read-then-write round trip.
		s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
		// ignore the following elements:
		s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
		// doWrite has no counterpart for any tag mapped to IGNORE_ELEMENT, so whatever such
		// elements contain is not written back by this class.
		s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		// The keys are kept in alphabetical order. HashMap.put replaces an earlier value for the
		// same key, so a repeated tag added by mistake silently takes the later reader.
		s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EVALUATED-VARIANT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-CATEGORY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-TYPE", ASParserFactory.IGNORE_ELEMENT);
		// Keys must equal the element's local name exactly, including case and hyphens, or the
		// lookup in startElement misses.
		s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("KEYWORD-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-EVENT-TRIGGERED-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-SPORADIC-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-UNCONDITIONAL-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-SWITCH-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MULTIPLEXED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("N-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-BLOCK-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-DATA-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PDUR-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
		// Because all of these entries share one reader object, moving a tag out of the ignore set
		// only needs its value here replaced by a dedicated reader.
		s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONSTANT-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-BSW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRIGGER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TTCAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
		// Any tag not listed in this table, whether handled or ignored, makes startElement return
		// null.
		s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);

	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses only the local name; the options and status are not consulted.
		return s_children.get(xmlNode.getLocalName());
	}
	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap is built on each call, so callers may modify the result without affecting
		// the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
