package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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

/**
 * Automatically generated reader.
 */
@Customized
public class ECU_EXTRACT_REF
   implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Singleton instance.
    */
   public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

   /**
    * Tag name.
    */
   public static final String TAG = "ECU-EXTRACT-REF";

   /**
    * Node class.
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

   /**
    * Node type.
    */
   public static final String TYPE = "ECU_EXTRACT";

   /**
    * Restriction on this location.
    */
   public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

   /**
    * Protected constructor for this singleton class.
    */
   protected ECU_EXTRACT_REF()
   {
      // nothing to do
   }

   /**
    * Returns and writes all available elements for this location.
    * @param parent the parent node
    * @param options the writer options
    * @param status operation status
    * @return the content to be written, <code>null</code> if not applicable or in case of error
    */
   public static Content write(final INode parent, WriterOptions options, OperationStatus status)
   {
      // Stays null until a non-empty entry is found, so no element is written when no reference
      // applies.
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      for (final INode node : nodes) {
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         if ((entry != null) && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      // At most one ECU-EXTRACT-REF is allowed; finding two or more matching references, even in
      // nested lists, is an error and nothing is written.
      if ((content != null) && (content.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   /**
    * Gets all nodes from parent.
    * @param parent the parent
    * @param options the writer options
    * @param status the operation status
    * @return the children
    */
   static public List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
   {
      final List<INode> children = new ArrayList<INode>();
      for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return children;
         }
         // Children excluded by the writer options are skipped before recursion, so their whole
         // subtree is left out too.
         if (!options.shouldBeWritten(child)) {
           continue;
         }
         // List nodes are containers here: their children are searched recursively and the list
         // itself is never written as this element.
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
            children.addAll(getNodesFromParent(child, options, status));
            // A failure inside the recursion stops the search, returning what was gathered so far;
            // the caller ignores it because the status is not ok.
            if (!status.isOk()) {
               return children;
            }
         } else if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if (!status.isOk()) {
            return children;
         }
       }
       return children;
   }

   /**
    * Tests if a node should be written.
    * @param node the node
    * @param options the writer options
    * @param status the operations status
    * @return true if node should be written
    */
   static public boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // Only reference nodes of type ECU_EXTRACT qualify; other references in the same lists are
      // left for other readers.
      if ((node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType())) {
         return true;
      }
      return false;
   }

   /**
    * Returns and writes the single element.
    * @param node the element node
    * @param options the writer options
    * @param status the operation status
    * @return the content to be written
    */
   static public Content doWrite(final INode node, WriterOptions options, OperationStatus status)
   {
      final int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
      // Attributes are set before the value, and an attribute error aborts the element with null.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      // write value
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // A null value leaves the element without text; it may still be written if it has a DEST
      // attribute.
      if (value != null) {
         content.setValue(value.getValue());
      }
      return content.isEmpty() ? null : content;
   }

   /**
    * Returns the value of the node via the customizing hook and verifies it against the restriction.
    * @param node the node
    * @param options the writer options
    * @param status the operation status
    * @return the value, <code>null</code> if none or in case of error
    */
   static public CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // The value comes from the asc402 customizing hook, so both schema versions share one
      // conversion of the reference.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // Validation runs on the string after the hook has converted it, which is what ends up in
      // the file.
      verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
      if (!status.isOk()) {
         return null;
      }
      return value;
   }
   /**
    * Verifies a value against the restriction and adds an error status if violated.
    * @param node the parent node
    * @param attribName the name of the written attribute
    * @param value the value to verify
    * @param options the writer options
    * @param status the operation status
    */
   static public void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status)
   {
      // A missing value is not an error here; it just means there is no text to check.
      if (value == null) {
         return;
      }
      if(!options.isValidationEnabled()) {
         return;
      }
      // The pattern takes an optional leading slash and then slash-separated names, each starting
      // with a letter and up to 128 characters, e.g. "/Pkg/Ecu_1"; "1Pkg" fails.
      if (!RESTRICTION.isValid(value)) {
         // A violation is added to the status, which makes getValue() and doWrite() return null.
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
   }
   /**
    * Returns all attributes of this AUTOSAR element.
    * @param node the current node
    * @param value value node value
    * @param options the writer options
    * @param status the operation status
    * @return xsd attributes
    */
   static public Map<String, String> getXSDAttributes(final INode node, String value, WriterOptions options, OperationStatus status)
   {
      // A LinkedHashMap keeps the attributes in the order they are put.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      {
         CommentedValues values = DEST.getValues(node, options, status);
         if (!status.isOk()) {
            return attributes;
         }
         // A DEST is optional; with none, the map stays empty and no attribute is written.
         if (values != null && values.size() > 0) {
            // More than one DEST value is an error; the map is returned without DEST and the
            // caller stops on the status.
            if (values.size() > 1) {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
               return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
         }
      }
      return attributes;
   }
   /**
    * Starts up this reader with an opening element.
    * @param xmlNode the opening element
    * @param options the parser options
    * @param status operation status
    * @return returns the reader for the child element
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // This element has only text content, so no child element gets a reader.
      return null;
   }

   /**
    * Starts up this reader with an opening attribute.
    * @param attrName the attribute name
    * @param xmlNode the opening element
    * @param options the parser options
    * @param status operation status
    * @return returns the reader for the attribute
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Unlisted attributes yield null; S, T, BASE and BLUEPRINT-VALUE are read and dropped, and
      // INDEX maps to a reader for unsupported indexed references.
      return s_attributes.get(attrName);
   }

   /**
    * Ends up this reader with a closing element and creates the node.
    * @param parser the parser instance
    * @param xmlNode the closing element
    * @param options the parser options
    * @param status operation status
    * @return returns the created node
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      INode ret = null;
      String name = null;
      // The NAME attribute is optional; without it the node is created with a null name.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      try {
         String type = xmlNode.getAttribute("TYPE");
         // A missing TYPE falls back to ECU_EXTRACT, the type shallWrite() requires, so the
         // reference can be written back.
         if (type == null) {
            type = ECU_EXTRACT_REF.TYPE;
         }
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode) {
            String value = null;
            // A VALUE attribute takes precedence over the element's text content.
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            } else {
               value = xmlNode.getContent();
            }
            // The read value goes through the same asc402 hook used on writing, so reading and
            // writing stay consistent.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk()) {
               return null;
            }
            // A null from the hook leaves the node without a value instead of failing.
            if (value != null) {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         ret = node;
      } catch (InvalidOperationException ex) {
         // A factory error becomes a status entry and the method returns null rather than
         // throwing.
         status.addStatus(ex.getStatus());
         return null;
      }
      return ret;
   }

   /**
    * Attribute map.
    */
   final private static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   /**
    * Static initializer to populate attributes map.
    */
   static {
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

}
