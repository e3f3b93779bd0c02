/*
 * Converts between data-model list nodes of type ELEMENTS and the XML ELEMENTS element, in both
 * directions. For writing, the static write picks the parent's children through getNodesFromParent
 * and shallWrite, turns each one into a Content with doWrite, which delegates to the four ECUC
 * child writers, and rejects a result longer than one. For reading, the shared INSTANCE serves as
 * an IGenericReader: startElement resolves a child reader by local tag name from the static
 * s_children table, and endElement builds the data node for the element itself. On the write path
 * one OperationStatus is passed along and checked after each call, and work stops once it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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

/**
 * Has no instance fields, so the single INSTANCE can be shared by every parse; all lookup state
 * lives in the static s_children table.
 */
public class ELEMENTS implements IGenericReader
{
	
	/**
	 * The ELEMENTS reader/writer instance
	 */
	public final static ELEMENTS INSTANCE = new ELEMENTS();
	
	/**
	 * The associated XML tag
	 */
	public final static String TAG = "ELEMENTS";
	
	/**
	 * The associated node class
	 */
	public final static Class<? extends INode> CLASS = ListDataNode.class;
	
	/* 
	 * specialized node type
	 */
	public static final String TYPE = "ELEMENTS";
			
	/**
	 * Protected constructor, use INSTANCE
	 * @see ELEMENTS.INSTANCE
	 */
	protected ELEMENTS()
	{
		// NOP
	}
	
	/**
	 * Write method.
	 * Writes the matching child nodes of the parent into the content buffer.
	 * Calls shallWrite and doWrite on the child nodes.
	 * 
	 * @param parent the parent the ELEMENTS node will be added to 
	 * @param options the writer options
	 * @param status the operation status to set
	 * @return the write string buffer on write success, null on error or if nothing to write at all, set the status appropriately
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until a non-empty entry arrives, so a parent with no matching children, or
		// with only children that produce nothing, yields null rather than an empty Content.
		Content content = null;

		// Collects only the children that pass shallWrite; on failure the list may be partly
		// filled.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Checked before the loop so a partly collected list is never written.
		if(!status.isOk())
			return null;
		
		for(INode node : nodes)
		{
			// Each selected child is written on its own; the first failing child ends the whole
			// write and discards entries already gathered.
			Content entry = doWrite(node, options, status);
			if(!status.isOk())
				return null;
			
			// doWrite returns null when none of its child writers added anything, so such nodes
			// leave no trace in the output.
			if(entry != null && !entry.isEmpty())
			{
				if(content == null)
					content = new Content();
				
				content.add(entry);
			}
		}
		
		// validate max occurence.
		if(content != null && content.length() > 1)
		{
			// The status carries TAG, the limit 1 and the parent so the report can point at the
			// parent holding too many ELEMENTS; null is returned instead of the over-long content.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
			
		return content;
	}

	/**
	 * Passes the writer option for writing all variants on to Helper.getChildren, which decides
	 * which children are visited; this method only filters them with shallWrite.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
		{
			// Helper.getChildren also receives the status, so it is checked before each child as
			// well as after shallWrite, and the list gathered so far is returned on failure.
			if(!status.isOk())
				return children;
			
			// check whether parser can re-write the node
			if(shallWrite(child, options, status))
				children.add(child);
			
			// shallWrite takes the status too, so the check after it stops the loop if the status
			// is no longer ok.
			if(!status.isOk())
				return children;
		}
		
		// An empty list here is not an error; write then returns null.
		return children;
	}
	
	/**
	 * Ignores options and status; a node qualifies only if it is a ListDataNode whose node type
	 * equals "ELEMENTS" exactly, and calling equals on TYPE means a null node type simply gives
	 * false.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
 		// The Content is opened under TAG; the four child writers below each receive this node as
 		// their parent and run in a fixed order, and a failed status after any of them stops the
 		// rest from running.
 		Content content = new Content(TAG, desiredIndex);

		// write all existing child elements
		content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
		if(!status.isOk())
			return null;
		
		// Runs only if the definition-collection writer left the status ok.
		content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
		if(!status.isOk())
			return null;
		
		// Runs only if both earlier writers left the status ok.
		content.add(ECUC_MODULE_DEF.write(node, options, status));
		if(!status.isOk())
			return null;
		
		// Last writer; after it the element is complete unless the status failed.
		content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
		if(!status.isOk())
			return null;
 
 		// When no child writer added anything, null is returned so that write skips this node
 		// instead of producing an empty ELEMENTS element.
 		return content.isEmpty() ? null : content;
	}

	/**
	 * Ignores options and status; HashMap.get gives null for any local name not listed in
	 * s_children, so an unlisted tag gets no reader, while listed tags get either a dedicated ECUC
	 * reader or ASParserFactory.IGNORE_ELEMENT.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// resolve and return contained readers from XMLNode name
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Builds the node for the closing ELEMENTS tag; child nodes come from the readers returned by
	 * startElement.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Stays null if node creation fails; the error paths below return null directly.
		Object ret = null;
			
		// always determine short name
		String name = null;
		// Without a NAME attribute the name stays null and is passed to createNode as such.
		if(xmlNode.hasAttribute("NAME"))
			name =xmlNode.getAttribute("NAME");
		
		// Declared outside the try so the created node is still in scope after the catch.
		INode node = null;
		// Covers both node creation and value setting, since either may throw
		// InvalidOperationException.
		try
		{
			// use the explicitly set type, otherwise the default type
			String type = xmlNode.getAttribute("TYPE");
			// An explicit TYPE attribute overrides the default, so an element reading TYPE="X"
			// yields a node of type X, which shallWrite would later not select for writing.
			if(type == null)
				type = TYPE;
			
			// CLASS is ListDataNode, and the factory may throw InvalidOperationException, which
			// the catch below turns into a status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// determine and set value if a leaf node
			if(node instanceof IValueNode)
			{
				// A VALUE attribute is applied only when the factory returns an IValueNode; for
				// other nodes it is ignored.
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value =xmlNode.getAttribute("VALUE");
				
				// No VALUE attribute means setValue is never called and the node keeps whatever
				// value the factory gave it.
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					// A failed setValue discards the node and returns null.
					if(!status.isOk())
						return null;
				}
			}
		}
		catch (InvalidOperationException e)
		{
			// The exception's own status is copied into the caller's status, and null is returned
			// so no half-built node reaches the parser.
			status.addStatus(e.getStatus());
			return null;
		}

		// The node is returned as Object to match the IGenericReader signature.
		ret = node;
		return ret;
	}

	/**
	 * Returns a new HashMap each call, so callers may change the result without touching the
	 * shared s_children table.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// The copy holds the same reader instances.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	/**
	 * Filled in the static block below with 125 entries; with HashMap's default load factor of
	 * 0.75, a capacity of 256 gives a resize threshold of 192, so the table never grows during the
	 * static block.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(256);
	/**
	 * Runs once when the class is loaded, before startElement or getChildReaders can read the
	 * table.
	 */
	static 
	{
		// Only these first four tags have dedicated readers, matching the four child writers
		// called in doWrite.
		s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
		// The remaining tags all map to ASParserFactory.IGNORE_ELEMENT, which keeps startElement
		// from returning null for them as it would for an unlisted tag.
		s_children.put("ACL-OBJECT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-OPERATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUILD-ACTION-MANIFEST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COUPLING-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("FM-FEATURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MODEL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-SELECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-CATEGORY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("KEYWORD-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-INFO-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-EVENT-TRIGGERED-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-SPORADIC-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-UNCONDITIONAL-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-FUNCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("PHYSICAL-DIMENSION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAPID-PROTOTYPING-SCENARIO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("USER-DEFINED-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VIEW-MAP-SET", ASParserFactory.IGNORE_ELEMENT);
		// Last entry; any tag added later must be listed here to be resolved by startElement.
		s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);
	}

}
