package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * REFERENCE-VALUES
 *    <sequence>
 *       <element name="ECUC-INSTANCE-REFERENCE-VALUE"/>
 *       <element name="ECUC-REFERENCE-VALUE"/>
 *    </sequence>
 */
@Customized
public class REFERENCE_VALUES implements IGenericReader
	{

// ---------------------------------- C'tor -------------------------------------

	/**
	 * hidden C'tor
	 */
	protected REFERENCE_VALUES() {}

// ------------------------- public static constants ----------------------------

	/** INSTANCE */
	public final static REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

	/** TAG name in the current namespace */
	public final static String TAG = "REFERENCE-VALUES";

// -------------------------------- Writer --------------------------------------

	/**
	 * @param parent the parent node. Not null.
	 * @param options WriterOptions. Not null.
	 * @param status OperationStatus. Not null.
	 * @return Content or null
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
		{
		Content _this = null;

		// The list holds at most the parent itself, as shallWrite always returns true.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false)
			return null;

		for (INode node : nodes)
			{
			Content childrenElement = doWrite(node, options, status);
			if (status.isOk() == false)
				return null;

			// Null or empty results are skipped, so a parent without references writes no
			// REFERENCE-VALUES element.
			if (childrenElement != null && childrenElement.isEmpty() == false)
				{
				if (_this == null)
					_this = new Content();
				_this.add(childrenElement);
				}
			}

		// check occurences of node
		if (_this != null && _this.length() > 1)
			{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
			}

		// Sorting is done by a hook from another package family, which also receives null when
		// nothing was written.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(_this, options, status);
		}

	/**
	 * @return the parent node in a list if it shall be written, otherwise an empty list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
		{
		List<INode> nodesToCheck = null;

		nodesToCheck = new ArrayList<INode>();

		nodesToCheck.add(parent);

		List<INode> nodes = new ArrayList<INode>();
		for (INode node : nodesToCheck)
			{
			if (shallWrite(node, options, status) == true)
				nodes.add(node);

			if (status.isOk() == false)
				break;
			}

		return nodes;
		}

	/**
	 * @return true if this node shall be written; always true here.
	 */
	@SuppressWarnings("unused")
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
		{
		return true;
		}

	/**
	 * @param node the node to write
	 * @param options WriterOptions. Not null.
	 * @param status OperationStatus. Can't be null.
	 * @return  Content of this node or null
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
		{
		// Instance references are written before plain references; reordering these calls changes
		// the written sequence.
		Content _this = new Content(TAG, -1);
		Content childNode = null;

		// process Element ECUC-INSTANCE-REFERENCE-VALUE
		childNode = ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// process Element ECUC-REFERENCE-VALUE
		childNode = ECUC_REFERENCE_VALUE.write(node, options, status);
		if (status.isOk() == false)
			return null;
		_this.add(childNode);

		// An element with no children is returned as null so no empty tag is emitted.
		return _this.isEmpty() ? null : _this;
		}

// -------------------------------- IGenericReader ---------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// Tags not in the map yield null and get no reader.
		return s_children.get(xmlNode.getLocalName());
		}

	/** {@inheritDoc} */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
		{
		// Nothing is built at the end of this element; the child readers do the work.
		return null;
		}

	/**
	 * @return a copy of the child readers by tag name
	 */
	public Map<String, IGenericReader> getChildReaders()
		{
		// Callers get a copy and cannot change the shared map.
		return new HashMap<>(s_children);
		}

// ---------------------------------------------------------------------------------

	private final static Map<String, IGenericReader> s_children;

	static
		{
		s_children = new HashMap<String, IGenericReader>(2);

		s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
		}
	}
