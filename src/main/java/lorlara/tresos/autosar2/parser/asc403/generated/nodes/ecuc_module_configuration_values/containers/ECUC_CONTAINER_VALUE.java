package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The class implements ECUC-CONTAINER-VALUE for 4.0.3 AS data model.
 */

// PRQA S 1203 EOF [GeneratedCode]

@Customized
// PRQA S 5719 1 [GeneratedCode]
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {


    /** Instance of the class for singleton usage. */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();

    /** The class relevant tag. */
    public static final String TAG = "ECUC-CONTAINER-VALUE";


    /** The class bundled to the TAG. */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /** The data type specifying this element. */
    public static final String TYPE = "IDENTIFIABLE";






    // Constructors ====================================================================================================

    /**
     * Protected constructor (singleton class).
     */
    protected ECUC_CONTAINER_VALUE() {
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
        if(!CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status)) {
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
        int orderNumber = Helper.getDesiredIndex(node);
        Content c = new Content(TAG, orderNumber);











// Writing out relevant childs


        c.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(DESC.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(CATEGORY.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(ADMIN_DATA.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(ANNOTATIONS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(DEFINITION_REF.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(PARAMETER_VALUES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(REFERENCE_VALUES.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(SUB_CONTAINERS.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }



        c.add(VARIATION_POINT.write(node, options, status));
        if(!status.isOk()) {
            return null;
        }





        // Writing out relevant attributes
        Map<String, String> xsdAttribs = getXSDAttributes(node, null, options, status);
        if(!status.isOk()) {
            return null;
        }
        c.setAttributes(xsdAttribs);


        if(c.isEmpty()) {
            return null;
        }

        return c;
    }




    /**
     * Determins all xsd element related to the current class, reading out the related attributes within the data model.
     * (The determined attributes might also belonging to extending classes)
     * The methode also does resolve references in the data model
     * @param node The node to be checked upon
     * @param value The value of the corresponding element
     * @param options Options which includes writer settings
     * @param status The status, which is to be filled during the routine run
     * @return The map as tuple
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        Map<String, String> map = new LinkedHashMap<String, String>();


        // UUID
        CommentedValues commValues = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return map;
        }
        if(commValues != null && commValues.size() > 0) {
            if(commValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return map;
            }
            map.put("UUID", commValues.getValues()[0]);
        }




        return map;
    }





    // Leaves interface IGenericReader implementation ==================================================================

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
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

        String name = null;
        if(xmlNode.hasAttribute("NAME")) {
                name = xmlNode.getAttribute("NAME");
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



    /**
     * Get the child readers of the current generic reader.
     * @return The map containing child readers. The map is a shallow copy and the instances are same ib children and this map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }






    // Private static class functionality ==============================================================================

    /** The map containing all attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /** The static initialization of the map containing all attributes. */
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

    }

    /** The map containing all children. */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

}
