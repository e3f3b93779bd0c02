/*
 * Converts a string parameter node to and from a VALUE element. For writing, write gets the parent
 * node from getNodesFromParent (shallWrite accepts every node) and has doWrite build one Content
 * tagged VALUE from the value getValue reads. doWrite then checks that value with
 * Helper.isValidstring. For reading, endElement stores the element's text as the parent XML node's
 * VALUE attribute. Problems go into the shared OperationStatus, and each caller returns null once
 * it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.values.string_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class VALUE
implements IGenericReader {
   /**
    * Shared reader instance; the protected constructor limits who can create further instances.
    */
   public static final VALUE INSTANCE = new VALUE();
   public static final String TAG = "VALUE";

   protected VALUE() {}

   public static Content write(final INode parent, final WriterOptions options, 
         final OperationStatus status) {
      Content content = null;
      final List<INode> nodes = VALUE.getNodesFromParent(parent, options, status);
      if(!status.isOk())
         return null;
      for (final INode node : nodes) {
         final Content entry = VALUE.doWrite(node, options, status);
         // A failure in doWrite ends the loop at once, so no partial output is returned.
         if(!status.isOk())
            return null;
         // Nodes whose Content is null or empty are skipped; if all are skipped, write returns
         // null.
         if(entry != null && !entry.isEmpty()) { 
            if(content == null)
               content = new Content();

            content.add(entry);
         }
      }
      // More than one VALUE under a parent adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns null.
      if(content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
      // The string value is read from the parent node itself, so the candidate array holds just
      // that node.
      final INode nodes[] = new INode[] { parent };
      final List<INode> children = new ArrayList<INode>();
      for (final INode child : nodes) {
         if (VALUE.shallWrite(child, options, status)) {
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


      CommentedValue value = VALUE.getValue(node, options, status);
      if(!status.isOk())
         return null;
      // In spec-conform mode a missing value or missing text becomes an empty string before the
      // check.
      if(options.isSpecConform()) {
         if(value == null) {
            value = new CommentedValue("");
         } else if(value.getValue() == null) {
            value.setValue("");
         }
      }
      // A value rejected by the string check adds CANNOT_WRITE_INVALID_VALUE and stops this write
      // with null.
      if(!lorlara.tresos.autosar2.parser.Helper.isValidstring(value.getValue())) {
         status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
         return null;
      }
      if(value != null)
         content.setValue(value.getValue());


      // Null signals write to leave this node out.
      return content.isEmpty()?(Content)null:content;
   }

   public static CommentedValue getValue(INode node, 
         WriterOptions options, 
         OperationStatus status) {
      try {
         // If reading the node's value throws InvalidOperationException, its status is merged into
         // the caller's status and null is returned.
         return new CommentedValue(node.getValue());
      } catch (final InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }
   }

   @Override  
   public IGenericReader startElement(final XMLNode xmlNode, 
                                      final AbstractReaderOptions options,
                                      final OperationStatus status) {
      // No reader is offered for nested elements.
      return null;
   }

  
   @Override  
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode, 
                            final AbstractReaderOptions options,
                            final OperationStatus status) {
      String val = xmlNode.getContent();

      // A second VALUE under the same parent adds DUPLICATE_VALUE without a node and leaves the
      // stored value as it was.
      if(xmlNode.getParent().hasAttribute("VALUE")) {
         status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
         return null;
      }
      // Missing text is turned into an empty string so the attribute is always set to a non-null
      // value.
      if(val == null) {
         val = "";
      }
      xmlNode.getParent().setAttribute("VALUE", val);

      return null;
   }
}
