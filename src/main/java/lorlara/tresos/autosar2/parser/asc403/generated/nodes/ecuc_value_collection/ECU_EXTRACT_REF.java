/*
 * Converts between the ECU-EXTRACT-REF XML element and ReferenceDataNode instances of type
 * ECU_EXTRACT. On writing, getNodesFromParent walks the parent and descends into list nodes to
 * collect matching references, and doWrite emits each one with a DEST attribute and a text value.
 * The text value comes from the asc402 ECU_EXTRACT_REF hook and is checked against RESTRICTION. At
 * most one element may result. On reading, attributes are dispatched through s_attributes, no
 * child elements are accepted, and endElement builds the node from NAME, TYPE and either the VALUE
 * attribute or the text content, filtered through the same hook.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {

   public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

   public static final String TAG = "ECU-EXTRACT-REF"; //$NON-NLS-1$

   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

   public static final String TYPE = "ECU_EXTRACT"; //$NON-NLS-1$

   /**
    * The pattern accepts an optional leading slash followed by slash-separated segments, each of
    * which starts with a letter; for example, "/Ecu/Extract_1" matches, while "1Ecu" and "Ecu//X"
    * do not.
    */
   public static final Restriction RESTRICTION = new Restriction( "", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

   protected ECU_EXTRACT_REF() {
      // enforce singleton-pattern
   }

   
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      
      List<INode> nodes = ECU_EXTRACT_REF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;
      for (INode node : nodes) {
         Content entry = ECU_EXTRACT_REF.doWrite(node, options, status);
         if (!status.isOk())
            return null;
         if (entry != null && !entry.isEmpty()) {
            if (content == null)
               content = new Content();
            content.add(entry);
         }
      }
      // The element may occur at most once, so a second rendered reference records a violation and
      // returns null.
      if (content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECU_EXTRACT_REF.TAG, 1, parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();
      
  			for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
				if (!status.isOk())
					return children;
				// Nodes that the options exclude are skipped before any recursion, so an excluded
				// list hides its whole subtree.
				if (!options.shouldBeWritten(child))
					continue;
				// List nodes are flattened: references nested at any depth are gathered in
				// depth-first order into a single list.
				if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
					children.addAll(ECU_EXTRACT_REF.getNodesFromParent(child, options, status));
					if (!status.isOk())
						return children;
				} else {
               if (ECU_EXTRACT_REF.shallWrite(child, options, status)) {
						children.add(child);
               }
               if (!status.isOk())
                  return children;
				}
      }

      return children;
   }

   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return (node instanceof ReferenceDataNode && ECU_EXTRACT_REF.TYPE.equals(node.getNodeType()));
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      Content content = new Content(ECU_EXTRACT_REF.TAG, -1);
      // Attributes are set before the value, and a failure while collecting DEST discards the
      // whole element.
      content.setAttributes(ECU_EXTRACT_REF.getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;
      
      
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk())
         return null;
      // With no value, the element carries only its attributes, and if the content is empty,
      // doWrite returns null.
      if (value != null)
         content.setValue(value.getValue());
      
      return (content.isEmpty() ? null : content);
   }









   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
      // The value is taken from the asc402 hook, and this method only adds restriction checking on
      // top of it.
      CommentedValue ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) return null;
      // The node name is passed as the attribute name, so violations are reported against the
      // node.
      verifyValue(node, node.getName(), ret != null ? ret.getValue() : null, options, status);
      if (!status.isOk()) return null;
      return ret;
   }

   public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
      if (value == null)
         return;
      // When validation is disabled, any value is written unchecked.
      if (!options.isValidationEnabled())
         return;
      // An invalid value only adds a status entry; getValue then sees that status and returns
      // null.
      if (!RESTRICTION.isValid(value))
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
   }


   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      // A LinkedHashMap keeps the attributes in insertion order in the output.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = null;

      values = DEST.getValues(node, options, status);
      if (!status.isOk())
         return attributes;
      if (values != null && values.size() > 0) {
         // More than one DEST value is a violation, and the map is returned empty with the error
         // recorded in the status.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node)); //$NON-NLS-1$
            return attributes;
         }
      	attributes.put("DEST", values.getValues()[0]); //$NON-NLS-1$
      }
      return attributes;
   }

   /**
    * Reference elements carry their value as text, so any child element has no reader.
    */
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status) {
     // no children allowed
     return null;
  }

  private static final Map<String, IXSDAttributeReader> s_attributes;
   static {
     // S, T and BASE map to IGNORE_ELEMENT, INDEX maps to INDEXED_REF_NOT_SUPPORTED, and any
     // attribute not listed returns null from startAttribute.
     s_attributes = new HashMap<String, IXSDAttributeReader>(8);
     s_attributes.put("DEST", DEST.INSTANCE); //$NON-NLS-1$
     s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
     s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
     s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
     s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
     AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }



  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
     INode node;
     String name = null;
     // NAME is optional; without it, the node is created with a null name.
     if (xmlNode.hasAttribute("NAME")) //$NON-NLS-1$
        name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
     try {
        String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
        if (type == null)
           type = TYPE;
        node = ASDataModelFactory.INSTANCE.createNode(name, ECU_EXTRACT_REF.CLASS, type);
        if (node instanceof IValueNode) {
           String value = null;
           // A VALUE attribute takes precedence over the element's text content.
           if (xmlNode.hasAttribute("VALUE")) //$NON-NLS-1$
              value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
           else
              value = xmlNode.getContent();

           // The hook may rewrite the raw value or return null, and null leaves the node without a
           // value.
           value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
           if (!status.isOk()) return null;
           if (value != null) {
              ((IValueNode)node).setValue(value, 1024, status);
              if (!status.isOk())
                 return null;
           }
        }
     } catch (InvalidOperationException e) {
        // Exceptions from node creation or value setting become status entries, and the call
        // returns null.
        status.addStatus(e.getStatus());
        return null;
     }

     ret = node;
    return ret;
  }

}
