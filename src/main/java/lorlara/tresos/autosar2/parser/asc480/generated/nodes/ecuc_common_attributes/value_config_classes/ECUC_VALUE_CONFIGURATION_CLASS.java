/*
 * Reads and writes the ECUC-VALUE-CONFIGURATION-CLASS XML element with the same structure as its
 * multiplicity counterpart, but delegates to VALUE_CONFIG_CLASS.INSTANCE. While reading, child
 * tags CONFIG-CLASS and CONFIG-VARIANT are routed through a static name table, and attributes S
 * and T go to the ignore reader. endElement and the parent-parsed hooks return what the delegate
 * returns. For writing, the delegate picks the nodes under a parent, doWrite emits a tagged
 * element per node holding its CONFIG-CLASS and CONFIG-VARIANT output, and write gathers the
 * non-empty ones. Each step checks the shared OperationStatus and returns null once it reports
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for ECUC-VALUE-CONFIGURATION-CLASS.
 * Attributes:
 * S, T: ignored when reading
 * Elements:
 * CONFIG-CLASS
 * CONFIG-VARIANT
 */
@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
	
	/**
	 * Shared instance. The protected constructor lets only this package and subclasses create
	 * others.
	 */
	public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();
	/**
	 * Element name written on each Content that doWrite creates.
	 */
	public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";
	
	
	/**
	 * Attribute name to value reader. It is filled in the second static block with exactly two
	 * entries, matching the initial capacity.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
	        new HashMap<String, IXSDAttributeReader>(2);


	/**
	 * Child local name to reader. It is looked up by startElement and copied by getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(
                "CONFIG-CLASS",
                lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS.INSTANCE);
		// Uses the same CONFIG_CLASS and CONFIG_VARIANT classes whose write methods doWrite calls,
		// keeping both directions on one set of child classes.
		s_children.put(
                "CONFIG-VARIANT",
                lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT.INSTANCE);
		
	}
	protected ECUC_VALUE_CONFIGURATION_CLASS() {
	}



    static {
        // Both attributes are read through IGNORE_ELEMENT and so leave nothing behind. Names other
        // than S and T yield null from startAttribute.
        s_attributes.put("S"
                , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T"
		        , ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The result stays null until the first non-empty item appears. Example: two nodes whose items
     * are null and content give a Content with one item, and zero nodes give null.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) {
        // empty entries are skipped

        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failed node lookup returns null before any node is written.
        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {

           final  Content arrayItem = doWrite(node, options, status);
            // The first node that fails ends the method with null, discarding items already
            // gathered.
            if (!status.isOk()) {
                return null;
            }

            // A null or empty item means neither CONFIG-CLASS nor CONFIG-VARIANT produced output
            // for that node, and such items are left out.
            if (arrayItem != null && !arrayItem.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(arrayItem);
            }
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent,
                                                  WriterOptions options,
                                                  OperationStatus status) {

        // Node selection belongs wholly to the delegate. Both middle arguments are null, and the
        // list it returns is used as is.
        return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,
                                                                     null,
                                                                     null,
                                                                     options,
                                                                     status);
    }

    /**
     * Wraps one node's children in an ECUC-VALUE-CONFIGURATION-CLASS element, labelled with the
     * index from Helper.getDesiredIndex for that node.
     */
    public static Content doWrite(final INode valueConfigClass,
                                   final WriterOptions options,
                                   final OperationStatus status) {
        final int nodeIndex = Helper.getDesiredIndex(valueConfigClass);
        final Content content = new Content(TAG, nodeIndex);

		// The call order puts CONFIG-CLASS ahead of CONFIG-VARIANT in the written element.
		content.add(CONFIG_CLASS.write(valueConfigClass, options, status));
        if (!status.isOk()) {
            return null;
        }

		content.add(CONFIG_VARIANT.write(valueConfigClass, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with no children becomes null, which makes write leave out this node.
        return content.isEmpty() ? null : content;
    }

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
									   final AbstractReaderOptions options,
									   final OperationStatus status) {

		// Any local name other than CONFIG-CLASS or CONFIG-VARIANT returns null.
		return s_children.get(xmlNode.getLocalName());
		
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
											  final XMLNode xmlNode,
											  final AbstractReaderOptions options,
											  final OperationStatus status) {

		return s_attributes.get(attrName);

	}
	
	/**
	 * (non-Javadoc)
	 *
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser,
							 final XMLNode xmlNode,
							 final AbstractReaderOptions options,
							 final OperationStatus status) {
		Object container = null;
		// The delegate is given null as the existing container, and its result is returned
		// directly.
		container = VALUE_CONFIG_CLASS.INSTANCE.endElement(container, xmlNode, options, status);
		return container;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(final Object obj,
								  final XMLNode parsedNode,
								  final AbstractReaderOptions options,
								  final OperationStatus status) {
		
		// Pre-hook behaviour is that of the shared VALUE_CONFIG_CLASS object.
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(obj, parsedNode, options, status);
		
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(final Object obj,
								   final XMLNode parsedNode,
								   final AbstractReaderOptions options,
								   final OperationStatus status) {
		// Post-hook behaviour is that of the shared VALUE_CONFIG_CLASS object, with all arguments
		// passed through.
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(obj, parsedNode, options, status);
				
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Each call returns a fresh copy, so callers cannot change the static child table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
