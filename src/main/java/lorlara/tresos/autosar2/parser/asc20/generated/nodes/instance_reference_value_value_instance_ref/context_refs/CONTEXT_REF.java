/*
 * Reads and writes CONTEXT-REF elements as reference-typed data-model nodes. For writing, write
 * gathers candidate nodes through getNodesFromParent, which flattens list nodes recursively and
 * asks the customizing hook whether each remaining child is written. doWrite then turns each node
 * into a CONTEXT-REF Content whose value comes from the hook and, when validation is on, is
 * checked against RESTRICTION. For reading, endElement creates a node of CLASS from the element's
 * NAME, TYPE and VALUE attribute or text content, passing the value through the same hook. Most
 * steps stop and return null, or the partial list, once the shared OperationStatus is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value_value_instance_ref.context_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

@Customized
public class CONTEXT_REF implements IGenericReader
{
   // Singleton instance
   public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();

   // tag name of the current element
   public static final String TAG = "CONTEXT-REF";

   /**
    * Node class passed to the factory in endElement, so every node read from a CONTEXT-REF element
    * is requested as a ReferenceDataNode.
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

   /**
    * Default node type for endElement when the element has no TYPE attribute; it is also the type
    * handed to the shallWrite hook.
    */
   public static final String TYPE = "REFERENCE";

   /**
    * The pattern accepts an optional leading slash followed by one or more segments, each a letter
    * then at most 1024 letters, digits or underscores: "/Pkg/Comp_1" passes, while "/9x" fails
    * because a segment starts with a digit and "A//B" fails on the empty segment.
    */
   public static final Restriction RESTRICTION = new Restriction("", "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);

   protected CONTEXT_REF()
   {}

/**
 * Merges the entries of all writable nodes into one Content, or returns null when none produces a
 * non-empty entry or the status fails.
 */
public static Content write(final INode parent,final WriterOptions options, final OperationStatus status)
{
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if ( !status.isOk())
      {
         return null;
      }
      for (INode node : nodes) {
         final Content entry = doWrite(node, options, status);
         if(!status.isOk())
         {
            return null;
         }
         if(entry == null || entry.isEmpty())
         {
            // empty and null entries are ignored
            continue;
         }
         // Content is created only on the first real entry, so a parent without writable children
         // yields null rather than an empty Content.
         if(content == null)
         {
            content = new Content();
         }
         content.add(entry);
      }
      return content;
      }

/**
 * Collects, in child order, the nodes to write under parent; variant children are included only
 * when the writer options ask for all variants.
 */
public static List<INode> getNodesFromParent(final INode parent,final WriterOptions options, final OperationStatus status )
      {
      final List<INode> children = new ArrayList<INode>();
      for(final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if( ! status.isOk())
         {
            return children;
         }
         if (!options.shouldBeWritten(child))
         {
            continue;
         }
         // List nodes are never written themselves: recursion descends into them so their elements
         // join the flat result at this position.
         if(child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(child, options, status));
            if(!status.isOk())
            {
               return children;
            }
            continue;
         }
         if(shallWrite(child, options, status))
         {
            children.add(child);
         }
         // Checked after shallWrite as well, since the hook may record an error while still
         // answering true or false.
         if(!status.isOk())
         {
            return children;
         }
      }
      return children;
      }

public static boolean shallWrite(final INode node,final WriterOptions options,final OperationStatus status)
      {
      // Delegates to the customizing hook class with the same simple name, which decides per node
      // using the ReferenceDataNode class and TYPE.
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.shallWrite(node,ReferenceDataNode.class, TYPE,options, status);
      }

public static Content doWrite(final INode node,final WriterOptions options,final OperationStatus status)
      {
      // The index Helper reports for the node is kept in the Content so the element can be placed
      // at that position.
      int desiredIndex = Helper.getDesiredIndex(node);
      final Content content = new Content(TAG,desiredIndex);
      final CommentedValue value=getValue(node,options,status);
      if ( !status.isOk())
      {
         return null;
      }
      if (value != null)
      {
         content.setValue(value.getValue());
      }
      // With no value set the Content stays empty, and null tells write to drop the entry.
      return content.isEmpty() ? null : content;
      }


public static CommentedValue getValue(final INode node,final WriterOptions options,final OperationStatus status)
      {
          // The hook supplies the value to write; it may be null, which leaves the element empty.
          CommentedValue value= lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(node,options, status);
         if ( !status.isOk())
         {
            return null;
         }
         // Only the raw string is validated, reported under the node's own name.
         verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
         if ( !status.isOk())
         {
            return null;
         }
         return value; 
      }


public static void verifyValue(final INode node,final String attribName, final String value, final WriterOptions options, final OperationStatus status)
   {
      // A missing value has nothing to check and is left for doWrite to skip.
      if(value == null)
      {
          return;
      }
      if (!options.isValidationEnabled())
      {
         return;
      }
      // A mismatch is recorded in the status rather than thrown, which makes getValue return null
      // right after.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
  }

 /**
  * CONTEXT-REF has no child readers, so any nested element gets null.
  */
 public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
   {
      return null;

   }
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
   {
      Object ret = null;
      String name=null;
      // Without a NAME attribute the node is created with a null name.
      if(xmlNode.hasAttribute("NAME"))
      {
         name=xmlNode.getAttribute("NAME");
      }
      try
      {
         String type = xmlNode.getAttribute("TYPE");
         if(type == null)
         {
               type = TYPE;
         }
            // The node is the result even when it is not a value node; only value nodes receive
            // VALUE or text content.
            INode node = ASDataModelFactory.INSTANCE.createNode(name,CLASS, type);
            ret = node;

         if(node instanceof IValueNode)
         {
            String value = null;
            // A VALUE attribute takes precedence over the element's text content.
            if(xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            else
            {
               value = xmlNode.getContent();
            }
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(xmlNode,value,options,status);
            if(!status.isOk())
            {
               return null;
            }

            // The hook may rewrite the value or return null, in which case the node keeps no
            // value.
            if(value != null)
            {
                ((IValueNode)node).setValue(value,1024,status);
                if(!status.isOk())
                {
                   return null;
                }
            }
         }
      }
      catch(final InvalidOperationException ex)
      {
         // Factory and setValue failures are turned into status entries, and null is returned
         // instead of the partly built node.
         status.addStatus(ex.getStatus());
         return null;
      }
      return ret;
   }
}
