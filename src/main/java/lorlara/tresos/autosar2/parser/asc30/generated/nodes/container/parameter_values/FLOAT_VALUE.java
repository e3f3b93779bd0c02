package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.values.float_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Internal helper class for generation. Do not modify this.
 *
 * TagName        : FLOAT-VALUE
 * Var Class      : VariableDataNode
 * Var Type       : FLOAT
 * Attributes     : S, T
 * Childs         : (Type, Name)
 *                  - DEFINITION-REF, DEFINITION_REF
 *                  - VALUE, VALUE
 */
public class FLOAT_VALUE implements IGenericReader, IXSDAttributeContainer
{
   /** Generation singleton instance */
   public static final FLOAT_VALUE INSTANCE = new FLOAT_VALUE();

   /** Constants */
   public static final String TAG = "FLOAT-VALUE";
   /**
    * Node class given to the factory when the element is read back; shallWrite accepts only this
    * class on the way out.
    */
   public static final Class<? extends INode> CLASS = VariableDataNode.class;
   /**
    * Type string used both as the default when the element has no TYPE attribute and as the only
    * node type shallWrite accepts.
    */
   public static final String TYPE = "FLOAT";

   /** Attributes */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
   static
   {
      // S and T are mapped to the ignore reader, so they are accepted on input but never stored on
      // the node.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /** Childs (Reader) */
   private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
   static
   {
      // Keys are XML local names; startElement returns null for any child tag not listed here.
      s_children.put("DEFINITION-REF",DEFINITION_REF.INSTANCE);
      s_children.put("VALUE",VALUE.INSTANCE);
   }

   /** Hidden constructor (use {@link #INSTANCE} instead. */
   protected FLOAT_VALUE(){}

   /**
    * Writes the content based on node data.
    * @param node  current node
    * @param io_options    writer options
    * @param io_status     status return
    * @return node as XML.
    */
   public static Content write(INode node, WriterOptions io_options, OperationStatus io_status)
   {
      // Stays null until some child produces non-empty content, so a parent with no matching nodes
      // yields null.
      Content ret = null;

      List<INode> nodes = getNodesFromParent(node, io_options, io_status);
      // A failure while collecting aborts the whole write; partial results are dropped.
      if (!io_status.isOk())
      {
         return null;
      }

      for (INode child : nodes)
      {
         Content content = doWrite(child, io_options, io_status);
         if (!io_status.isOk())
         {
            // One failing child discards output already built for earlier children.
            return null;
         }

         if((null != content) && (!content.isEmpty()))
         {
            if (null == ret)
            {
               ret = new Content();
            }

            ret.add(content);
         }
      }

      return ret;
   }

   /**
    * Collect all nodes from parent which should be written.
    */
   public static List<INode> getNodesFromParent(
      INode io_node, WriterOptions io_options,  OperationStatus io_status)
   {
      List<INode> ret = new ArrayList<INode>();

      // collecting children of current node
      List<INode> children = Helper.getChildren(io_node, io_options.getAscWriterOptions().isWriteAllVariants(), io_status);
      if (!io_status.isOk())
      {
         // On error the list is returned empty, and callers check the status before using it.
         return ret;
      }

      for (INode child : children)
      {
         // aborting on error
         if (!io_status.isOk())
         {
            // Status may have been set by a recursive call in an earlier pass of the loop.
            break;
         }
         // writing only nodes by implemented types
         else if (!io_options.shouldBeWritten(child))
         {
            continue;
         }
         // recursively collecting children of lists
         else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            // Lists are flattened: their matching descendants join this level, and the list node
            // itself is never returned.
            ret.addAll(getNodesFromParent(child, io_options, io_status));
         }
         // adding simple node to list
         else
         {
            if (shallWrite(child, io_options, io_status))
               ret.add(child);
            // Stops collecting as soon as a callee reports an error.
            if (!io_status.isOk())
               break;
         }
      }

      return ret;
   }

   /**
    * Checks whether given node should be put out by this reader.
    * @param node  current node
    * @param io_options    writer options
    * @param io_status     status return
    * @return true if value should be written, otherwise false
    */
   public static boolean shallWrite(INode node, WriterOptions io_options, OperationStatus io_status)
   {
      // A type match alone is not enough; a node of another class with the same type string is
      // skipped.
      if ((node instanceof VariableDataNode) && (TYPE.equals(node.getNodeType())))
      {
         return true;
      }
      return false;
   }

   /**
    * Writes the content based on node data without writing the child nodes of the new node.
    * @param node  current node
    * @param io_options    writer options
    * @param io_status     status return
    * @return node as XML.
    */
   public static Content doWrite(INode node, WriterOptions io_options, OperationStatus io_status)
   {
      // retrieve node index
      int index = Helper.getDesiredIndex(node);

      // create new content element
      Content ret = new Content( TAG, index );
      Content childContent;

      // Reference is added before the value, so the output order is definition reference and then
      // value.
      childContent = DEFINITION_REF.write(node, io_options, io_status);
      if (!io_status.isOk())
      {
         return null;
      }
      ret.add(childContent);

      childContent = VALUE.write(node, io_options, io_status);
      if (!io_status.isOk())
      {
         return null;
      }
      ret.add(childContent);

      // Returns null when neither child wrote anything, and write then drops this element.
      return ret.isEmpty() ? null : ret;
   }

    /** {@inheritDoc} */
    public IGenericReader startElement(XMLNode io_node, AbstractReaderOptions io_options, OperationStatus io_status)
    {
        return s_children.get(io_node.getLocalName());
    }

    /** {@inheritDoc} */
    public IXSDAttributeReader startAttribute(String localName, XMLNode io_node, AbstractReaderOptions io_options, OperationStatus io_status)
    {
        return s_attributes.get(localName);
    }

    /** {@inheritDoc} */
    public Object endElement(IXMLParser io_parser, XMLNode io_node, AbstractReaderOptions io_options, OperationStatus io_status)
    {
        Object ret = null;

        INode node = null;
        String name = null;
        // Without a NAME attribute the name stays null and is handed to the factory as null.
        if (io_node.hasAttribute("NAME")) name = io_node.getAttribute("NAME");
        try
        {
            String type = io_node.getAttribute("TYPE");
            if (type == null)
            {
               type = TYPE;
            }
            // The factory may throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode)
            {
                 // initialize value
                 String value = null;
                 // A missing VALUE attribute leaves the node without a value; no default is set.
                 if (io_node.hasAttribute("VALUE")) value = io_node.getAttribute("VALUE");
                 if (value != null)
                 {
                     ((IValueNode)node).setValue(value, 1024, io_status);
                     // A value the node rejects fails the whole element: null is returned and the
                     // node is discarded.
                     if (!io_status.isOk()) return null;
                 }
            }


        }
        catch (InvalidOperationException e)
        {
            io_status.addStatus(e.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }


    /** {@inheritDoc} */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
