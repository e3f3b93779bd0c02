package lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_textual_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * Implementation for XSD element <i>/values/VALUE</i>
 * <p>
 * This class is automatically generated; do not modify it directly.
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer {
   /** Singleton instance */
   public static final VALUE INSTANCE = new VALUE();

   /** This is just a readable name of this element, only used in logging, error messages. */
   public static final String TAG = "VALUE";

   /** Restriction to base type of this element, used in validation. */
   public static final Restriction RESTRICTION = new Restriction("", "", -1);

   /**
    * Maps XSD attribute <i>attribute</i> names
    * to their corresponding reader implementation <i>classes</i>
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static {
      // The four listed attributes are accepted and skipped; any other attribute name yields null
      // from startAttribute.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);

      // attributes
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT) ;
      // Attribute lookup is an exact, case-sensitive key match, so "t" or "Space" is not covered
      // by these entries.
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT) ;
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT) ;
      s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT) ;
   }

   /** Hidden constructor (singleton pattern) */
   protected VALUE() {
   }

   // Begin generated writer code

   // region [-- writer interface

   /**
    * Creates a <code>Content</code> for s DM node <i>parent</i>.The indivudal
    * entries are obtained by calling the <code>doWrite()</code>
    * method.
    *
    * @see #doWrite(lorlara.tresos.datamodel2.data.node.INode, WriterOptions, OperationStatus)
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      // Stays null unless at least one non-empty entry is produced, so a node with nothing to
      // write yields null rather than an empty Content.
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);

      // A failure from selecting nodes aborts the whole write; no partial Content is returned.
      if (!status.isOk()) {
         return null;
      }

      for (INode node : nodes) {
         Content entry = doWrite(node, options, status);
         // Checked before the entry is used, so an entry built alongside an error status is
         // discarded.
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

      // At most one VALUE entry is allowed per parent; two or more entries report a max-occurrence
      // violation and nothing is written.
      if (content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE", 1, parent));
         return null;
      }

      return content;
   }

   /**
    * Retrieves a <code>List</code> of child DM nodes of <i>parent</i>
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();

            // The only candidate is the parent itself, so this list holds zero or one node.
            for (INode child : new INode[]{parent}) {
               if (shallWrite(child, options, status)) {
                  children.add(child);
               }
               // Stops at the first failure and hands back what was collected so far; the caller
               // then checks the status.
               if (!status.isOk()) {
                  return children;
               }
            }

      return children;
   }

   /**
    * It is checked whether a concerned DM node shall be written in
    * the given Content or not.*/
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
     // Every candidate node is written; filtering happens later through empty-value handling.
     return true;
   }

   /**
    * This method creates and return the actual Content for a concrete DM node.*/
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      Content content = new Content(TAG, -1);

      /* VALUE */
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // In spec-conform mode a missing value becomes an empty string, so the element is still
      // emitted as an empty VALUE instead of being dropped.
      if (options.isSpecConform()) {
         if (value == null) {
            value = new CommentedValue("");
         } else if (value.getValue() == null) {
            value.setValue("");
         }
      }
      if (value != null) {
         content.setValue(value.getValue());
      }

      // Without a value set, the Content is empty and null is returned, which write() then skips.
      return (content.isEmpty() ? null : content);
   }

   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
      // The value itself comes from the asc403 VALUE hook; this class only adds verification on
      // top of it.
      CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE.getValue(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // The node name is passed as the attribute name, so restriction errors are reported against
      // the node.
      verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
      if (!status.isOk()) {
         return null;
      }
      return value;
   }

   /** This method verifies the passed value to check against the <i>restriction</i>.
    * <br> If the value is {@code null} no verification is performed.
    * <br> If validation is disabled in the <i>options</i> no verification is performed either;
    * otherwise any detected invalidity is added to the <i>status</i>.
    */
   public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
      // A null value is neither checked nor reported; a missing value is not a restriction
      // violation.
      if (value == null) {
         // Do not verify null values
         return;
      }

      if (!options.isValidationEnabled()) {
         return;
      }

      // A violation is only recorded in the status; the caller decides whether to abort.
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
            RESTRICTION.toString()));
      }
   }

   // endregion

   // Begin generated reader code

   // region [-- reader interface <IGenericReader, IXSDAttributeContainer>

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // VALUE holds text only, so no child element gets a reader.
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      String val = xmlNode.getContent();
      // The text is stored on the parent under "VALUE"; a second VALUE under the same parent is
      // reported as a duplicate and the first one is kept.
      if (xmlNode.getParent().hasAttribute("VALUE")) {
         status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
         return null;
      }

      // An element with no text is stored as an empty string, so the attribute still records that
      // VALUE was present.
      if (val == null) {
         val = "";
      }
      xmlNode.getParent().setAttribute("VALUE", val);

      // Nothing is returned because the result lives on the parent XML node.
      return null;
   }
   // endregion
}
