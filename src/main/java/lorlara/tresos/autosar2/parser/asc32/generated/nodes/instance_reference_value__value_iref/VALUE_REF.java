/*
 * Reads and writes VALUE-REF elements for reference data nodes, the path part of an instance
 * reference. write asks the asc21 VALUE_REF_INSTANCE hook which nodes to emit, builds one element
 * per node through doWrite, and requires exactly one resulting element. doWrite takes DEST from
 * getXSDAttributes and the path text from getValue, which checks the text against RESTRICTION when
 * validation is enabled. In spec-conform mode a missing value is written as an empty string. On
 * reading, endElement asks the same hook for the node name, then creates a ReferenceDataNode
 * holding the element's value. Each step returns null once the shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.lib2.util.Restriction;

@lorlara.tresos.autosar2.parser.hooks.Customized
public class VALUE_REF
        implements
        lorlara.tresos.autosar2.parser.IGenericReader,  lorlara.tresos.autosar2.parser.IXSDAttributeContainer {

    // Singleton instance
    public static final VALUE_REF INSTANCE = new VALUE_REF();

    // Fields
    public static final String TAG = "VALUE-REF";
    /**
     * Node class that endElement creates, and that is handed with TYPE to the hook when nodes are
     * selected for writing.
     */
    public static final Class<? extends lorlara.tresos.datamodel2.data.node.INode > CLASS = lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode.class;
    /**
     * Node type used by endElement when the element has no TYPE attribute.
     */
    public static final String TYPE = "REFERENCE";
    /**
     * Same path pattern as CONTEXT-REF: "/Comp/Port" fits, while "Comp" without a leading slash
     * does not.
     */
    public static final Restriction RESTRICTION =  new lorlara.tresos.lib2.util.Restriction( "", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1 );


    /**
     * Only DEST has a reader, so startAttribute returns null for any other attribute name.
     */
    private static final java.util.Map<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new java.util.HashMap<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader>(2);
        s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.value_ref.DEST.INSTANCE);
    }

    // Construction
    protected VALUE_REF() {
        super();
    }


    // Operations
    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode parent,
                                                              lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
                                                              lorlara.tresos.lib2.util.OperationStatus status) {
        lorlara.tresos.lib2.util.xml.Content content = null;
        java.util.List<lorlara.tresos.datamodel2.data.node.INode> nodes = getNodesFromParent(parent, options, status);
        if (! status.isOk()) {
            return null;
        }
        for (lorlara.tresos.datamodel2.data.node.INode node : nodes) {
            lorlara.tresos.lib2.util.xml.Content entry = doWrite(node, options, status);
            if (! status.isOk()) {
                return null;
            }
            if ((entry != null) && ! entry.isEmpty()) {
                if (content == null) {
                    content = new lorlara.tresos.lib2.util.xml.Content();
                }
                content.add(entry);
            }
        }
        // VALUE-REF must occur exactly once. Zero entries, because no node was selected or every
        // entry was empty, add a minimum-occurrence status; two or more add a maximum-occurrence
        // status below; exactly one entry is returned.
        if((content==null)||(content.length()<1)){
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
                    .VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }
        if((content!=null)&&(content.length()>1)){
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }
        return content;
    }

    public static java.util.List<lorlara.tresos.datamodel2.data.node.INode> getNodesFromParent
        (lorlara.tresos.datamodel2.data.node.INode parent,
         lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
         lorlara.tresos.lib2.util.OperationStatus status) {
        // Node selection is left entirely to the asc21 hook, given CLASS and TYPE. Unlike
        // CONTEXT-REF, no list expansion or shouldBeWritten filter is applied here.
        java.util.List<lorlara.tresos.datamodel2.data.node.INode> children =
                lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.
                    VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent( parent, CLASS, TYPE, options, status);
        return children;
    }

    public static lorlara.tresos.lib2.util.xml.Content doWrite(lorlara.tresos.datamodel2.data.node.INode node, lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        String name = null;
        int desiredIndex = -1;
        lorlara.tresos.lib2.util.xml.Content content =
                new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);
        // Attributes come first, so an error while reading DEST returns null before the value is
        // fetched.
        content.setAttributes(getXSDAttributes(node, name, options, status));
        if (! status.isOk()) {
            return null;
        }
        lorlara.tresos.autosar2.parser.CommentedValue value =getValue(node, options, status);
        if (! status.isOk()) {
            return null;
        }
        // In spec-conform mode the text is never null. A missing value, or a value whose text is
        // null, becomes "", so the element always receives a text value. For example, a node with
        // no value is written as VALUE-REF with text "".
        if (options.isSpecConform()) {
            if(value == null) {
                value = new lorlara.tresos.autosar2.parser.CommentedValue("");
            }
            else {
                if(value.getValue() == null) {
                    value.setValue("");
                }
            }
        }
        // Outside spec-conform mode a null value leaves the text unset, and the element is dropped
        // if Content then reports it empty.
        if(value != null) {
            content.setValue(value.getValue());
        }
        return ( content.isEmpty() ? null : content );
    }


    public static lorlara.tresos.autosar2.parser.CommentedValue getValue(
            final lorlara.tresos.datamodel2.data.node.INode node,
            final lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
            final lorlara.tresos.lib2.util.OperationStatus status) {
        // The value comes from the VALUE_REF_INSTANCE hook and is then checked by verifyValue
        // before it is returned.
        final lorlara.tresos.autosar2.parser.CommentedValue value =
                VALUE_REF_INSTANCE.INSTANCE.getValue( node, options, status);
        if (! status.isOk()) {
            return null;
        }
        final String attribName = node.getName();
        // The node's own name is what a restriction violation reports. A null value passes
        // straight through unchecked.
        verifyValue( node, attribName, (value != null) ? value.getValue() : null, options, status);
        if (! status.isOk()) {
            return null;
        }
        return value;
    }

    public static void verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName,
                                   String value, lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
                                   lorlara.tresos.lib2.util.OperationStatus status) {
        if( value == null) {
            return;
        }
        if (! options.isValidationEnabled()) {
            return;
        }
        // A failing value is recorded with the restriction text. Whether writing stops depends on
        // whether the status is still OK when getValue checks it.
        if (! RESTRICTION.isValid( value )) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
                    .VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }

    public static java.util.Map<String, String> getXSDAttributes(
            lorlara.tresos.datamodel2.data.node.INode node, String value,
            lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions options,
            lorlara.tresos.lib2.util.OperationStatus status) {
        java.util.Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();

        lorlara.tresos.autosar2.parser.CommentedValues values = lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.value_ref.DEST.getValues( node, options, status );
        if (! status.isOk()) {
            return attributes;
        }
        // DEST may appear at most once. No values leave the map empty, one value becomes DEST, and
        // two or more add a maximum-occurrence status and return without DEST.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put( "DEST", values.getValues()[ 0 ] );

        }

        return attributes;
    }

    public lorlara.tresos.autosar2.parser.IGenericReader startElement(
            lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
            lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
            lorlara.tresos.lib2.util.OperationStatus status) {
        // VALUE-REF has no registered child readers, so every child element gets null.
        return null;
    }


    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(
            String attrName, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
            lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
            lorlara.tresos.lib2.util.OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public Object endElement(
            lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser,
            lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
            lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options,
            lorlara.tresos.lib2.util.OperationStatus status)
    {
        Object ret = null;


        // Unlike CONTEXT-REF, which reads the NAME attribute, the node name comes from the hook.
        // An error there stops before any node is created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);

        if(! status.isOk()) { return null; }


        lorlara.tresos.datamodel2.data.node.INode node;

        try {
            // The TYPE attribute, when present, overrides the default type passed to the factory.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            node  = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE
                    .createNode(name, CLASS, type);

            if (node instanceof lorlara.tresos.datamodel2.data.node.IValueNode) {
                String value = null;
                // A VALUE attribute takes precedence over the element's text content.
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                } else {
                    value = xmlNode.getContent();
                }

                // The raw value passes through the hook first. A null result leaves the created
                // node without a value.
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);

                if (!status.isOk()) { return null; }

                if (value != null) {
                    ((lorlara.tresos.datamodel2.data.node.IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
            // An InvalidOperationException from node creation or value assignment becomes a status
            // entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The new node, with or without a value, is the parse result of this element.
        ret=node;
        return ret;
    }



}
