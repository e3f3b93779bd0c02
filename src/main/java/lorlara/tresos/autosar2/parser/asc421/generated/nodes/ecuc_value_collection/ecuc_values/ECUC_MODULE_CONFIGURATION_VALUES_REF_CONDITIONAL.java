/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL XML element. For reading,
 * one shared instance maps child element names and attribute names to their readers.
 * ECUC-MODULE-CONFIGURATION-VALUES-REF goes to its own reader, VARIATION-POINT goes to
 * VARIATION_NOT_SUPPORTED, and S and T go to IGNORE_ELEMENT. For writing, write gathers the nodes
 * to emit through getNodesFromParent, and doWrite wraps each one in this element with the
 * reference writer supplying the body. Every step checks the shared OperationStatus and gives up
 * with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
	/**
	* Singleton instance.
	*/
	public final static ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

	/**
	 * Attribute readers keyed by local attribute name; any name not listed here makes
	 * startAttribute return null.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child element readers keyed by local element name, looked up by startElement;
	 * getChildReaders hands out a copy, so callers cannot change this map.
	 */
	private static final Map<String,IGenericReader> s_children;
	static {
		s_children = new HashMap<>(2);
		s_children.put ( "ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE );
		s_children.put ( "VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED );
		
	}

	protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL()
	{}

	/**
	 * Returns null when no node produced content, so nothing is written instead of an empty
	 * wrapper; otherwise every non-empty element from doWrite is added to one Content in list
	 * order.
	 */
	public static Content write ( INode node, WriterOptions options, OperationStatus status )
	{
		Content ret = null;
		// A failure inside getNodesFromParent leaves a partial list, which is thrown away here by
		// returning null.
		List<INode> children = getNodesFromParent( node, options, status );
		if ( !status.isOk() )
		{
			return null;
		}

		for ( INode nodeToWrite : children )
		{
			Content cc = doWrite( nodeToWrite, options, status );
			if ( !status.isOk() )
			{
				return null;
			}

			if ( cc != null && !cc.isEmpty() )
			{
				if ( ret == null )
				{
					ret = new Content( );
				}
				ret.add( cc );
			}
		}

		return ret;
	}

	/**
	 * Walks the parent's children, including all variants when the writer options ask for it, and
	 * skips those that options.shouldBeWritten rejects. ListDataNode and ListSchemaNode children
	 * are replaced by their own flattened entries through recursion, and other children are kept
	 * when shallWrite accepts them. On a failed status it returns what it has gathered so far.
	 */
	public static List<INode> getNodesFromParent ( INode parent, WriterOptions options, OperationStatus status )
	{
		List<INode> children = new ArrayList<INode>( );
		for ( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) )
		{
			if ( !status.isOk() )
			{
				return children;
			}

			if ( !options.shouldBeWritten( child ) )
			{
				continue;
			}

			if ( child instanceof ListDataNode || child instanceof ListSchemaNode )
			{
				children.addAll( getNodesFromParent( child, options, status ) );

				if ( !status.isOk() )
				{
					return children;
				}
			}
			else
			{
				if ( shallWrite( child, options, status ) )
				{
					children.add( child );
				}

				if ( !status.isOk() )
				{
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Accepts every node, so the only filtering in getNodesFromParent is options.shouldBeWritten.
	 */
	public static boolean shallWrite ( INode parent, WriterOptions options, OperationStatus status )
	{
		return true;
	}

	public static Content doWrite ( INode node, WriterOptions options, OperationStatus status )
	{
		// Unlike DESC and LONG-NAME, which pass -1, this element takes its index from
		// Helper.getDesiredIndex for the node.
		int index = Helper.getDesiredIndex( node );
		Content ret = new Content( "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL" , index );

		ret.add( ECUC_MODULE_CONFIGURATION_VALUES_REF.write( node, options, status ) );
		
		if ( !status.isOk() )
		{
			return null;
		}
		// When the reference child wrote nothing, the wrapper is dropped as null and write skips
		// it.
		return ret.isEmpty( ) ? null : ret;
	}

	@Override
	public IGenericReader startElement ( XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		// An unknown child name yields null.
		return s_children.get ( node.getLocalName() );
	}

	@Override
	public IXSDAttributeReader startAttribute ( String localName, XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		return s_attributes.get ( localName );
	}

	@Override
	public Object endElement ( IXMLParser xmlParser, XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		return null;  // Default implementation returns null -> this is fine for nodes not having a content
	}

	public Map<String,IGenericReader> getChildReaders ( )
	{
		return new HashMap<>(s_children);
	}
	
}
