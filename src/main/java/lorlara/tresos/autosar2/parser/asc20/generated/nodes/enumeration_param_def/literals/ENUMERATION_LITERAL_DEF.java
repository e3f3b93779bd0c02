/*
 * Writes and reads ENUMERATION-LITERAL-DEF elements, one for each literal node of an enumeration
 * definition. On write, the customizing hook picks the literal nodes below the parent. doWrite
 * then emits SHORT-NAME, CATEGORY, DESC and LONG-NAME children plus a UUID attribute, returning
 * null at the first failing status. On read, two static tables map child element names and
 * attribute names to their readers. endElement builds a node from the NAME, TYPE and VALUE
 * attributes and hands it to the customizing hook, which gives the final result. Unlike LITERALS,
 * write sets no limit on how many literals it emits.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Several decisions are delegated to the hook class of the same simple name in
 * customizing.hooks.attribs. Because the names clash, the hook is always referenced by its fully
 * qualified name.
 */
@Customized
public class ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {
    public static final ENUMERATION_LITERAL_DEF INSTANCE = new ENUMERATION_LITERAL_DEF();
   
    public static final String TAG = "ENUMERATION-LITERAL-DEF";
    /**
     * CLASS and TYPE serve both directions. They select nodes on write and create nodes on read,
     * where TYPE is the fallback when the XML has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS = SimpleNode.class;
    public static final String TYPE = "ENUM-LITERAL-DEF";

    protected ENUMERATION_LITERAL_DEF() {}

    /**
     * Gathers one entry per selected literal with no maximum-occurrence check. It returns null
     * when no literal produced content, or on a failing status.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
       Content content = null;
       List<INode> nodes = getNodesFromParent(parent, options, status);
       if (!status.isOk()) return null;
       
       for (INode node : nodes) {
          Content entry = doWrite(node, options, status);
          if (!status.isOk()) return null;
          if (entry != null && !entry.isEmpty()) {
             if (content == null) {
                content = new Content();
             }
             content.add(entry);
          }
       }
       return content;
    }
    
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
       // The hook decides which children of the parent count as literals, given CLASS and TYPE.
       return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    	// Each literal gets its own index from Helper, unlike the wrapper's fixed -1.
    	final int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are added in the order SHORT-NAME, CATEGORY, DESC, LONG-NAME. The status is
        // checked after each one, so a failure stops the later ones from being written.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        // Attributes are set after the children. A null value is passed, because the UUID comes
        // from the node itself.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        return content.isEmpty() ? null : content;
    }

    /**
     * The LinkedHashMap keeps attributes in insertion order; here only UUID can appear. With zero
     * UUID values the map is empty, and with one it is {UUID: that value}. With two or more, a
     * max-occurrence status is added and the empty map is returned, and doWrite then returns null
     * because the status is no longer ok.
     */
    public static java.util.Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
       final java.util.Map<String, String> attributes = new LinkedHashMap<String, String>();
       CommentedValues values = UUID.getValues(node, options, status);
       if (!status.isOk()) return attributes;
       if (values != null && values.size() > 0) {
          if (values.size() > 1) {
             status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
             return attributes;
          }
          attributes.put("UUID", values.getValues()[0]);
       }
       return attributes;
    }

    /**
     * S and T map to IGNORE_ELEMENT, so they are accepted on read but dropped. startAttribute
     * returns null for any name not in this table.
     */
    private static final java.util.Map<java.lang.String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * ADMIN-DATA is mapped to IGNORE_ELEMENT so it is skipped. Any unlisted child element yields
     * null from startElement.
     */
    private static final java.util.Map<java.lang.String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);       
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
       }
   
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The name is taken from the NAME attribute and stays null when it is absent. The type
     * defaults to ENUM-LITERAL-DEF when no TYPE attribute is present.
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
        {
          name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
           String type = xmlNode.getAttribute("TYPE");
           if (type == null) {
              type = TYPE;
           }
           node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is stored only when the created node is an IValueNode and a VALUE attribute
            // exists. setValue receives 1024 and the shared status, and a failure there returns
            // null.
            if (node instanceof IValueNode
                    ) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                  value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            } 
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook receives the built node and returns the object the caller actually gets.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
