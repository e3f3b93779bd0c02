package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * [CUSTOMIZE]<br>
 * Contains schema for node INSTANCE-REFERENCE-PARAM-DEF.<br>
 * 
 * Contains reader for XML tag INSTANCE-REFERENCE-PARAM-DEF, see AUTOSAR XSD.<br>
 * <br>
 * &lt;xsd:complexType name="INSTANCE-REFERENCE-PARAM-DEF"> <br>
 * &lt;xsd:sequence> <br>
 * &lt;xsd:element ref="SHORT-NAME" />  <br>
 * &lt;xsd:element ref="LONG-NAME" minOccurs="0" /> <br>
 * &lt;xsd:element ref="DESC" minOccurs="0" /> <br>
 * &lt;xsd:element ref="CATEGORY" minOccurs="0" /> <br>
 * &lt;xsd:element ref="ADMIN-DATA" minOccurs="0" /> <br>
 * &lt;xsd:element ref="LOWER-MULTIPLICITY" /> <br>
 * &lt;xsd:element ref="UPPER-MULTIPLICITY" /> <br>
 * &lt;xsd:element ref="CONFIGURATION-CLASS-AFFECTION" minOccurs="0" /> <br>
 * &lt;xsd:element ref="IMPLEMENTATION-CONFIG-CLASSES" minOccurs="0" /> <br>
 * &lt;xsd:element ref="ORIGIN" minOccurs="0" /> <br>
 * &lt;xsd:element name="DESTINATION-CONTEXT" type="ParamDefContextEnum" minOccurs="0" maxOccurs="unbounded" /> <br>
 * &lt;xsd:element ref="DESTINATION-TYPE" /> <br>
 * &lt;/xsd:sequence> <br>
 * &lt;xsd:attribute ref="UUID" use="required" /> <br>
 * &lt;/xsd:complexType> <br>
 * &lt;xsd:simpleType name="ParamDefContextEnum"> <br>
 * &lt;xsd:restriction base="xsd:string"> <br>
 * &lt;xsd:enumeration value="ECU" /> <br>
 * &lt;xsd:enumeration value="PROJECT" /> <br>
 * &lt;/xsd:restriction> <br>
 * &lt;/xsd:simpleType> <br>
 */
@Customized
public class INSTANCE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * XML tag used in template.
     */
    public static final String TAG = "INSTANCE-REFERENCE-PARAM-DEF";

    /** node class. */
    public static final java.lang.Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /** node type */
    public static final String TYPE = "INSTANCE";
    
    /** Singleton instance. */
    public static final INSTANCE_REFERENCE_PARAM_DEF INSTANCE = new INSTANCE_REFERENCE_PARAM_DEF();

    /** 
     * hidden constructor, can be used by hook classes to instantiate schema classes.
     */
    protected INSTANCE_REFERENCE_PARAM_DEF()
    {
        // nothing to do
    }

    /**
     * Write all matching children of given parent node into a list of XML elements,
     * looping over all child nodes of parent.<br>
     * 
     * @param parent node that contains children.
     * @return
     * content with one element per written instance-reference-param-def,
     * or null if nothing was written or an error occurred.<br>
     */
    public static Content write( INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until a non-empty entry is added, so no matching or only empty children
        // yields null rather than an empty Content.
        Content content = null;
        // collect all children ( possibly inside list datamodel node )
        List<INode> nodes = getNodesFromParent( parent, options, status);
        // Any error while collecting aborts the whole write and returns null.
        if (!status.isOk()) {
            return null;
        }
        for( INode node : nodes)
        {
            Content entry = doWrite( node, options, status);
            // An error on any single node discards everything already written, including earlier
            // successful entries.
            if (!status.isOk()) {
                return null;
            }
            // Nodes that produced nothing (null or empty content) are skipped without touching
            // status.
            if ((entry != null) && (!entry.isEmpty())) {
                if( content == null) {
                    content = new Content();
                }
                content.add( entry);
            }
        }
        return content;
    }

    /**
     * 
     * Retrieve all nodes to be written from given parent node.
     * Method is recursive working into list nodes
     * by default.
     * @param parent parent node.
     * @param options writer options.
     * @param status Operation status.
     * @return Collection of all instance-reference-param-def found in parent.
     */
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status)
    {
        // Result keeps the child order from Helper.getChildren, with list contents inserted at the
        // list's position.
        List<INode> children = new ArrayList<INode>();
        // loop all datamodel children of parent
        for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // Checked first in each iteration because Helper.getChildren may already have reported
            // an error; the partial list returned must not be used without checking status.
            if (!status.isOk()) {
                return children;
            }
            // check if child is excluded from writing
            if( !options.shouldBeWritten( child)) {
                // An excluded child is skipped entirely, including anything nested inside it when
                // it is a list.
                continue;
            }
            // if child is list, recursively analyze child
            else if ((child instanceof ListDataNode)
                    || (child instanceof ListSchemaNode))
            {
                // Lists are flattened: only leaf children inside nested list nodes are tested with
                // shallWrite.
                children.addAll( getNodesFromParent( child, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }
            // here, child is "leaf", see if this shall be written
            if( shallWrite( child, options, status)) {
                // A node passing shallWrite is added even if that call also set an error; the
                // check that follows stops the loop.
                children.add( child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Decide if given node ( a datamodel schema node) has to be written or nor.
     * [CUSTOMIZE] restricted to subtype ContainerSchemaNode.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status)
    {
        // [CUSTOMIZE] restricted to subtype ContainerSchemaNode.
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
    }

    /**
     * Internal write method.<br>
     * Creates xml content for given node ( see static write method for restrictions).<br> 
     * @return xml content.
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status)
    {
        // content object with tag name and desired index
        int desiredIndex = Helper.getDesiredIndex( node);
        // The desired index is carried into the element so the writer can keep the node's position
        // among siblings.
        Content content = new Content( TAG, desiredIndex);
        // write children
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME.write( node, options, status));
        // Children are written in XSD sequence order; changing the order of these calls would
        // produce XML that does not match the schema.
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // DESTINATION-CONTEXT may occur any number of times or not at all, and it must come before
        // DESTINATION-TYPE.
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_param_def.DESTINATION_CONTEXT.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add( lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_param_def.DESTINATION_TYPE.write( node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // write attributes
        content.setAttributes( getXSDAttributes( node, null, options, status));
        // Attributes are set after all children, so a UUID error is reported only after every
        // child element was written successfully.
        if (!status.isOk()) {
            return null;
        }
        // return content or null if content is empty.
        return content.isEmpty() ? null : content;
    }

    /**
     * Getter for xsd attributes
     * @param node current node
     * @param options writer options.
     * @param status operation status.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // map with attributes
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // retrieve attribute values from node -- children nodes
        CommentedValues values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.getValues(node, options, status);
        // On error the possibly empty map is returned; the caller checks status and discards it.
        if (!status.isOk()) {
            return attributes;
        }
        if( (values != null) && (values.size() > 0)) {
            // [CUSTOMIZE] at most one UUID allowed
            if (values.size() > 1)
            {
                // More than one UUID value is an error; no UUID attribute is emitted in that case
                // rather than picking one.
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node));
                return attributes;
            }
            // With no UUID values the map stays empty and the required UUID attribute is simply
            // omitted.
            attributes.put( "UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * List of xsd attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        // S and T are accepted while reading but ignored, so they never count as unknown
        // attributes.
        s_attributes = new HashMap<String, IXSDAttributeReader>( 4);
        // S: unused datamodel attribute
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT);
        // T: unused datamodel attribute
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT);
        // UUID attribute
        s_attributes.put( "UUID", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.INSTANCE);
    }

    /**
     * List of child nodes mapped to tag constants.
     */
    private static final Map<String, IGenericReader> s_children;
    static
    {
        // Keys must match XML local names exactly; any tag not listed here makes startElement
        // return null.
        s_children = new HashMap<String, IGenericReader>( 16);
        s_children.put( "SHORT-NAME", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
        s_children.put( "LONG-NAME", lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME.INSTANCE);
        s_children.put( "DESC", lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put( "CATEGORY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put( "ADMIN-DATA", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put( "LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put( "UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put( "CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put( "ORIGIN", lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN.INSTANCE);
        s_children.put( "DESTINATION-CONTEXT", lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_param_def.DESTINATION_CONTEXT.INSTANCE);
        s_children.put( "DESTINATION-TYPE", lorlara.tresos.autosar2.parser.asc30.generated.nodes.instance_reference_param_def.DESTINATION_TYPE.INSTANCE);
    }
  
    /**
     * Called when parsing next element.<br>
     * Supported children are the elements used in template.
     * 
     * @return null when no matching child reader has been found.
     */
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Lookup uses the local name only, so namespace prefixes do not affect which reader is
        // chosen.
        return s_children.get( xmlNode.getLocalName());
    }

    /**
     * Called when parser reads next attribute.
     * Returns a attribute reader object structure from constant list.
     * @param attrName name of currently visited attribute.
     * @param xmlNode xml node containing the attribute.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any attribute not listed in s_attributes.
        return s_attributes.get(attrName);
    }

    /**
     * Called when parsing element is finished.<br>
     * Creates the datamodel node for the visited element.
     * @return 
     *          [CUSTOMIZED]
     *          Delegate to INSTANCE_REFERENCE_DEF.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // set name from attribute
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if( xmlNode.hasAttribute( "NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        // create a new datamodel node
        final INode node;
        try
        {
            // retrieve type from template attribute
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to the INSTANCE default before the hook may
            // adjust it.
            if( type == null) {
                type = TYPE;
            }
            // The hook's result replaces the template type and decides what kind of node is
            // created.
            type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType( xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // create new node ( value node or container node).
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type);
            // set value attribute in value node
            if (node instanceof IValueNode)
            {
                // set value attribute from attribute
                String value = null;
                // VALUE is used only for value nodes; for the container node class used here it
                // normally has no effect.
                if( xmlNode.hasAttribute( "VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if( value != null)
                {
                    ((IValueNode) node).setValue( value, 1024, status); 
                    // A failed setValue drops the newly created node and returns null.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Creation failures become status entries instead of propagating the exception.
            status.addStatus( ex.getStatus());
            return null;
        }
        ret = node;
        // let the hook finish processing of the created node
        return INSTANCE_REFERENCE_DEF.INSTANCE.endElement( ret, xmlNode, options, status);
    }

    // provide endElement of IParsedPostHook
    public void endElement( Object createdObject, AbstractReaderOptions options, OperationStatus status)
    {
        // This is the post-parse hook callback, separate from the four-argument endElement above
        // that builds the node; it forwards the finished object to the same hook.
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement( createdObject, options, status);
    }
    /**
     * Returns a new instance of all child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot modify the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
