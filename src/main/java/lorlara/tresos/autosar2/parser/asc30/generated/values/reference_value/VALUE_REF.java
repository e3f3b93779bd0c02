/*
 * Converts a reference parameter node to and from a VALUE-REF element carrying an optional DEST
 * attribute. On writing, write takes the parent node as the only candidate. doWrite first builds
 * the attribute map through getXSDAttributes, then obtains the value from the asc20 VALUE_REF hook
 * and checks it against RESTRICTION in verifyValue. On reading, startAttribute hands DEST to its
 * own reader, and endElement passes the element text through the same asc20 hook before storing it
 * as the parent XML node's VALUE attribute. Errors collect in the shared OperationStatus, and each
 * step returns null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.values.reference_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF
implements IGenericReader, IXSDAttributeContainer {
   public static final VALUE_REF INSTANCE = new VALUE_REF();
   public static final String TAG = "VALUE-REF";
   /**
    * A reference path is zero or more segments, each a slash, a letter, then up to 1024 letters,
    * digits or underscores; for example /Can/CanConfig_0 fits this form.
    */
   public static final Restriction RESTRICTION = new Restriction("", 
            "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

   /**
    * Maps each attribute name the element accepts to its reader; only DEST is registered, and
    * startAttribute looks names up here.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
   static {
      s_attributes.put("DEST", DEST.INSTANCE);
   }

   protected VALUE_REF() {}

   public static Content write(final INode parent, final WriterOptions options, 
         final OperationStatus status) {
      Content content = null;
      final List<INode> nodes = VALUE_REF.getNodesFromParent(parent, options, status);
      if(!status.isOk())
         return null;
      for (final INode node : nodes) {
         final Content entry = VALUE_REF.doWrite(node, options, status);
         // Any failure, from the attributes, the hook or the restriction check, ends the loop with
         // null.
         if(!status.isOk())
            return null;
         if(entry != null && !entry.isEmpty()) { 
            if(content == null)
               content = new Content();

            content.add(entry);
         }
      }
      // Only one VALUE-REF is allowed per parent; more adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE and
      // drops the result.
      if(content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
      // The reference value sits on the parent node itself, so it is the single candidate.
      final INode nodes[] = new INode[] { parent };
      final List<INode> children = new ArrayList<INode>();
      for (final INode child : nodes) {
         if (VALUE_REF.shallWrite(child, options, status)) {
            children.add(child);
         }
         if (!status.isOk()) {
            break;
         }
      }
      return children;
   }

   public static boolean shallWrite(final INode node, 
         final WriterOptions options, 
         final OperationStatus status) {
      return true;
   }

   public static Content doWrite(final INode node, 
         final WriterOptions options, 
         final OperationStatus status) {
      final int desiredIndex = -1;
      final Content content = new Content(TAG, desiredIndex);

      // Attributes are gathered before the value, so a DEST error aborts doWrite before the hook
      // is called.
      content.setAttributes(VALUE_REF.getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;

      CommentedValue value = VALUE_REF.getValue(node, options, status);
      if(!status.isOk())
         return null;
      // In spec-conform mode a missing reference is written as an empty string instead of being
      // omitted.
      if(options.isSpecConform()) {
         if(value == null) {
            value = new CommentedValue("");
         } else if(value.getValue() == null) {
            value.setValue("");
         }
      }
      // Outside spec-conform mode a null value sets no text on the element.
      if(value != null)
         content.setValue(value.getValue());


      return content.isEmpty()?(Content)null:content;
   }

   public static CommentedValue getValue(INode node, 
         WriterOptions options, 
         OperationStatus status) {
      // Reading is delegated to the asc20 VALUE_REF hook, so both the writer and endElement use
      // the same hook.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE
               .getValue(node, options, status);
      if(!status.isOk())
         return null;

      // The node's name is passed as the attribute name, so a restriction error names the node; a
      // null value skips the check.
      VALUE_REF.verifyValue(node, node.getName(), value!=null?value.getValue():null, options, status);
      if(!status.isOk())
         return null;

      return value;
   }

   public static void verifyValue(
            final INode node,
            final String attribName,
            final String value,
            final WriterOptions options,
            final OperationStatus status) {
      if (value == null) {
         return;
      }
      // With validation disabled any string is accepted, including one that does not fit the path
      // pattern.
      if (!options.isValidationEnabled()) {
         return;
      }

      // A mismatch only records VIOLATED_RESTRICTION; callers detect it by checking the status
      // afterwards.
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
               node, attribName, value, RESTRICTION.toString()));
      }
   }

   public static Map<String, String> getXSDAttributes(final INode node, final String value,
         final WriterOptions options,
         final OperationStatus status) {
      // LinkedHashMap keeps attributes in the order they are added.
      final Map<String, String> attributes = new LinkedHashMap<String, String>();

      CommentedValues values = DEST.getValues(node, options, status);
      // On a DEST error the empty map is returned; doWrite then sees the failed status and returns
      // null.
      if (!status.isOk())
         return attributes;
      if (values != null && values.size() > 0) {
         // With two DEST values, VIOLATED_MAX_OCCURENCE_ATTRIBUTE is added and no DEST is written;
         // with one, its first and only value is used.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }
      return attributes;
   }

   @Override  
   public IGenericReader startElement(final XMLNode xmlNode, 
                                      final AbstractReaderOptions options,
                                      final OperationStatus status) {
      return null;
   }
   
   @Override
   public IXSDAttributeReader startAttribute(final String attrName, 
         final XMLNode currentNode, 
         final AbstractReaderOptions options,
         final OperationStatus status) {
      // Any attribute name other than DEST gives null, because the map holds only that entry.
      return s_attributes.get(attrName); 
   }
  
   @Override  
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode, 
                            final AbstractReaderOptions options,
                            final OperationStatus status) {
      String val = xmlNode.getContent();

      // A repeated VALUE-REF under the same parent adds DUPLICATE_VALUE and keeps the value stored
      // first.
      if(xmlNode.getParent().hasAttribute("VALUE")) {
         status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
         return null;
      }

      // Unlike the integer and string readers, no empty-string substitution happens here; the
      // hook's result is stored as returned.
      val = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VALUE_REF.INSTANCE
               .getValue(xmlNode, val, options, status);
      xmlNode.getParent().setAttribute("VALUE", val);

      return null;
   }
}
