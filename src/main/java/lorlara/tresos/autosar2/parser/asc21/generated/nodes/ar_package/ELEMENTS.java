/*
 * Reads and writes the ELEMENTS XML element as a ListDataNode container in the data model. On
 * reading, startElement looks up each child tag's local name in the static s_children map to pick
 * its reader, and endElement builds the container node from the NAME, TYPE and VALUE attributes.
 * On writing, write gathers the parent's children, keeps those that shallWrite accepts, and has
 * doWrite emit the five known child kinds in a fixed order. Every step shares one OperationStatus
 * and returns null as soon as it stops being OK, so one failure anywhere cancels the whole result.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements.BSW_MODULE_DESCRIPTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements.MODULE_DEF;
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
 * Keeps no per-instance state, so the single INSTANCE below serves every ELEMENTS element the
 * parser meets.
 */
public class ELEMENTS implements IGenericReader {

	/**
	 * Shared singleton that parent readers can hand out; the protected constructor stops other
	 * code from making more.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();


    /** The XML tag name */
    public static final String TAG = "ELEMENTS";



    /** The node's class */
    public static final Class<? extends INode> CLASS = ListDataNode.class;

    /** The node's container type */
    public static final String TYPE = "ELEMENTS";






	//private data members
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(128);


	static {

		// These five tags have their own readers, and they are the same five children that doWrite
		// emits, in the same order; the map holds 70 entries, below the 96 that a capacity of 128
		// allows at the default 0.75 load factor, so it never rehashes.
		s_children.put("BSW-MODULE-DESCRIPTION", BSW_MODULE_DESCRIPTION.INSTANCE);
		s_children.put("ECU-CONFIGURATION", ECU_CONFIGURATION.INSTANCE);
		s_children.put("ECU-PARAMETER-DEFINITION", ECU_PARAMETER_DEFINITION.INSTANCE);
		s_children.put("MODULE-CONFIGURATION", MODULE_CONFIGURATION.INSTANCE);
		s_children.put("MODULE-DEF", MODULE_DEF.INSTANCE);
        // The remaining tags map to IGNORE_ELEMENT rather than being left out, so startElement
        // returns a non-null reader for them; only names absent from this map make it return null.
        s_children.put("ADC", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ACTUATOR-HW", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ARRAY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ATOMIC-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BOOLEAN-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CCU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CALPRM-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CALPRM-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CHAR-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLOCK", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMM-PROTOCOL-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-MATRIX-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-TRANSCEIVER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPOSITION-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DAC", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIGITAL-IO", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DISCRETE-ECU-ELECTRONICS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DISPLAY-HW", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-SW-COMPOSITION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECUC-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GATEWAY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("HW-CONTAINER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTEGER-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTERNAL-BEHAVIOR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("OPAQUE-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("OSCILLATOR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PDU-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PWD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PWM", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POWER-DRIVER-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POWER-SUPPLY-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROCESSING-UNIT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROVIDED-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROVIDED-NV-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RECORD-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENSOR-HW", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SERVICE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("STRING-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CALPRM", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CODE-SYNTAX", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-VARIABLE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-TOPOLOGY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TIMER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("WATCH-DOG", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected so that only this package and subclasses can create instances; everyone else goes
	 * through INSTANCE.
	 */
	protected ELEMENTS() {
	    //prevent instantiation
	}


    // ---------------------------------------------------------------------------------
    //     write
    // ---------------------------------------------------------------------------------

    /**
     * Writes (recursively) the whole parsed information of ELEMENTS.
     *
     * @param parent The parent node.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return The content or null on failure.
     * @precondition The node must belong to the parents document.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // Stays null until a non-empty entry turns up, so a parent with no matching nodes gives
        // null rather than an empty Content.
        Content content = null;

        // getNodesFromParent can return a partial list while reporting a failure, so the status
        // has to be checked before the list is used.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) { return null; }
            // Null or empty entries are skipped, for example an ELEMENTS node whose five child
            // writers all produce nothing.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Check occurence

        if (content != null && content.length() > 1) {
            // ELEMENTS may appear at most once under a parent: if the collected content has a
            // length above 1, for example when two ELEMENTS nodes both produce entries, an error
            // is recorded and nothing is returned.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Gets all nodes from the parent node which have to be written.
     *
     * @param parent The parent node.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return All nodes from the parent node which have to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Whether every variant's children are listed depends on the writer option
        // isWriteAllVariants, which is passed straight to Helper.getChildren.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked before and after shallWrite so the loop stops at the first failure, whether
            // it came from getChildren or from the filter.
            if (!status.isOk()) {
                return children;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                // Returns the children collected so far; write sees the failed status and throws
                // them away.
                return children;
            }
        }
        return children;
    }

    /*
     * Checks if a node can be written as "ELEMENTS".
     * 
     * @param node The node to be written.
     * @param options The writer options.
     * @param status For reporting failures/warnings.
     * @return True if the entry have to be written, false if not.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // Both the class and the node type must match, so a ListDataNode typed
        // "TOP-LEVEL-PACKAGES", which SUB_PACKAGES writes, is not taken as ELEMENTS.
        if(!(node instanceof ListDataNode && TYPE.equals(node.getNodeType()))) {
            // A other node.
            return false;
        }


        return true;
    }

    /**
     * Builds one ELEMENTS tag for a single accepted node, nesting the output of each child writer
     * inside it.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // -1: no desired index
        Content content = new Content(TAG, -1);

        // Write the list data entrys of this.

        Content child;

            // Write child --> BSW-MODULE-DESCRIPTION

        child = BSW_MODULE_DESCRIPTION.write(node, options, status);
        // A failing child writer cancels the whole element, and the writers after it are never
        // called.
        if (!status.isOk()) return null;
        content.add(child);
            // Write child --> ECU-CONFIGURATION

        child = ECU_CONFIGURATION.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(child);
            // Write child --> ECU-PARAMETER-DEFINITION

        child = ECU_PARAMETER_DEFINITION.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(child);
            // Write child --> MODULE-CONFIGURATION

        child = MODULE_CONFIGURATION.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(child);
            // Write child --> MODULE-DEF

        child = MODULE_DEF.write(node, options, status);
        if (!status.isOk()) return null;
        content.add(child);


        // If none of the five children added anything, the result is null, which write skips.
        return (content.isEmpty() ? null : content);
    }


   // ---------------------------------------------------------------------------------
   //     Functions from interface IGenericReader
   // ---------------------------------------------------------------------------------

   /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Get child dispatcher object and return it
        return s_children.get(xmlNode.getLocalName());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

    	Object ret = null;

    	// GetAttributes
        String name = null;
        // NAME is optional, so name stays null when the attribute is missing.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        // Create node
        INode node = null;
        try {
            // Create container node
            String type = xmlNode.getAttribute("TYPE");
            // A TYPE attribute in the XML overrides the default "ELEMENTS" type, so the created
            // node may carry a type that shallWrite later rejects on writing.
            if (type == null) {
                type = TYPE;
            }
            // createNode can throw InvalidOperationException, for example for an unusable type,
            // which the catch below handles.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is only applied when the created node is a value node; otherwise the attribute
            // is ignored.
            if (node instanceof IValueNode) {
                    // Create value, if exists
                    String value = null;
                    if (xmlNode.hasAttribute("VALUE")) {
                        value = xmlNode.getAttribute("VALUE");
                    }
                    if (value != null) {
                        ((IValueNode) node).setValue(value, 1024, status);
                        // A failed setValue discards the node, so no half-built node is returned.
                        if (!status.isOk()) { return null; }
                    }
            }
        }
        catch (InvalidOperationException iox) {
            // The exception's own status is copied into the shared status so the caller sees why
            // the node could not be created.
            status.addStatus(iox.getStatus()); //something went wrong creating node with givent type
            return null;
        }

        ret = node;

        //return entry
        return ret;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot change the static map that every lookup in startElement
        // relies on.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
