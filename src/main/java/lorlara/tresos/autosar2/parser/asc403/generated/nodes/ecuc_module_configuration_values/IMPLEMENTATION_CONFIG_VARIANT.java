package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class implements IMPLEMENTATION-CONFIG-VARIANT for 4.0.3 AS data model.
 */

// PRQA S 1203 EOF [GeneratedCode]

@Customized
// PRQA S 5719 1 [GeneratedCode]
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {


    /** Instance of the class for singleton usage. */
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    /** The class relevant tag. */
    public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";


    /** The class bundled to the TAG. */
    public static final Class<? extends INode> CLASS = VariableDataNode.class;

    /** The data type specifying this element. */
    public static final String TYPE = "ENUMERATION";

    /** The restriction limiting the IMPLEMENTATION-CONFIG-VARIANT of this TAG. */
    public static final Restriction RESTRICTION = new Restriction("[" +
    "PRECONFIGURED-CONFIGURATION   " +
    "RECOMMENDED-CONFIGURATION   " +
    "VARIANT-LINK-TIME   " +
    "VARIANT-POST-BUILD   " +
    "VARIANT-POST-BUILD-LOADABLE   " +
    "VARIANT-POST-BUILD-SELECTABLE   " +
    "VARIANT-PRE-COMPILE   " +
    "]", "", -1);






    // Constructors ====================================================================================================

    /**
     * Protected constructor (singleton class).
     */
    protected IMPLEMENTATION_CONFIG_VARIANT() {
        // Protected constructor
    }



    // Containing methods ==============================================================================================






    /**
     * Call methode, which consolidates all writing operations for one type in the data model. Therefore it does
     * accept a sorter class, to order the various elements.
     * The methode is providing no need in reworking within extended classes.
     * @param parent The parent of the current node to be written (or all of the childs in case No current node is provided))
     * @param options Settings and variables of the current write operation
     * @param status The operation status to be filled
     * @return The object 'Content'
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content c = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);

        if(!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            Content cx = doWrite(node, options, status);

            if(!status.isOk()) {
                return null;
            }

            if(cx != null && !cx.isEmpty()) {
                if(c == null) {
                    c = new Content();
                }
                c.add(cx);
            }
        }

        if(c != null && c.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return c;
    }



    /**
     * Looks in the data model to determine elements of the parent
     * The model does not need to contain an element which is representing the node itself (written on current level)
     * For "normal" data elements, the defined methode of Autsar standard is providing proper right results
     * If the standard methode is not generating expected outputs, it is possible to prepare the following
     * methode some more
     * @param parent The parent node currently read in
     * @param options writer options for config setting access
     * @param status Status
     * @return The objects as a list (which are to be created)
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if(!status.isOk()) {break;}

            if(!options.shouldBeWritten(node)) {
                continue;
            }

            if(node instanceof ListDataNode || node instanceof ListSchemaNode) {
                List<INode> subnodes = getNodesFromParent(node, options, status);
                children.addAll(subnodes);
                if(!status.isOk()) {break;}
            }
            else {
                // The second condition might be redundant (because we got the safety static method of shallwrite)
                if (shallWrite(node, options, status)) {
                    children.add(node);
                    }
                if(!status.isOk()) {break;}
            }
        }

        return children;
    }



    /**
     * Determines, whether the actual child should be printed in xml or not
     * The default condition is based on the data type in relation to the desired AS version
     * If such a class does exists in the current AS-version (checked within the context), it will be written out
     * Please lookout: Same class name may exists in different packages, which might cause troubles
     * If this is the case, a simple override is helping out, as this method is called together with the specific elements
     * @param node The node to be checked
     * @param options required mainly for the WriterOptions
     * @param status required for error check
     * @return boolean boolean value
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        if(!(node instanceof VariableDataNode)) {
            return false;
        }
        if(!TYPE.equals(node.getNodeType())) {
            return false;
        }
        return true;
    }



    /**
     * Does write for current element. This will lead into a recursive operation, which does finally consume all elements.
     * @param node The node which is about to be written
     * @param options Settings and variables of the current write operation
     * @param status The operation status to be filled
     * @return The content of all child elements
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int orderNumber = -1;
        Content c = new Content(TAG, orderNumber);


        CommentedValue xmlvalue = getValue(node, options, status);
        if(!status.isOk()) {
            return null;
        }
        if(xmlvalue != null) {
            String value = xmlvalue.getValue();
            c.setValue(value);
        }





        if(c.isEmpty()) {
            return null;
        }

        return c;
    }


    // Value methods ===================================================================================================
    /**
     * Get node value from content and xml node. Node value is chosen accordingly to configuration. It is pre- and post- processed by customization.
     * @param node Node for which the value is to be read.
     * @param options Options containing some settings.
     * @param status operation status.
     * @return value or null if not set / error occurred
     */
    public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
        CommentedValue commValue = null;
        String value = null;

        commValue = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, options, status);
        if(!status.isOk()) {
            return null;
        }
        if(commValue != null){
            value = commValue.getValue();
        }
        verifyValue(node, node.getName(), value, options, status);
        if(!status.isOk()) {
            return null;
        }
        return commValue;
    }


    /**
     * Verifies Value for restriction compliance (if enabled in options).
     * Set status accordingly.
     * @param node Node to which this verification is about to be done
     * @param attribName Name of the element (or attribute)
     * @param value Value which is to be checked
     * @param options writer options for config setting access
     * @param status Status
     */
    public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
        if ((null == value) || !options.isValidationEnabled()) {
            return;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }





    // Leaves interface IGenericReader implementation ==================================================================

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }


    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        return s_attributes.get(attrName);
    }


    /**
     * {@inheritDoc}
     */
    public Object endElement(final IXMLParser xmlParser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object data = null;

        String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(xmlNode, options, status);
        if(!status.isOk()) {
            return null;
        }

        INode node = null;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (null == type) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
                if(!status.isOk()) {
                    return null;
                }

                if (null != value) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        data = node;

        return data;
    }





    // Private static class functionality ==============================================================================

    /** The map containing all attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /** The static initialization of the map containing all attributes. */
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


}
