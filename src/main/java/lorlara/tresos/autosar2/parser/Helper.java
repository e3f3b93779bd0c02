package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.hooks.AbstractOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.asc.path.ASPathPointer;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IPathTransparentNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers used by the AUTOSAR readers and writers for path conversion, child listing, value
 * checks and loading options classes per content type.
 */
public class Helper implements IAttributeConstants {

    public Helper() {   
    }
    
    /**
     * Convenience method, which returns the AS-path of a given node.
     * The first parameter should be an AS-path or an XPath starting from one node.
     * 
     * If there is a problem with the Path which results in an InvalidOperation exception
     * null is returned, and the OperationStatus status is modified.
     * 
     * If the path is null (which could occur when the path attribute exists, but has no value) the ""
     * is returned.
     * 
     * The method is designed to create paths for ref destinations. Paths of a type other than ASPath
     * are returned without their type prefix. Relative ASPaths are only accepted for content types
     * that support them.
     * 
     * @param pathToConvert  AS-Path or XPath to convert
     * @param contextNode a node that is used to convert possibly SpecialDataGroup-Paths to valid ASPaths.
     * @param options the options to take into account for this method
     * @param status status whereto errors are logged
     * @return An ASPath value valid for destination of references, "" if the path is null,
     * or null if there is an error.
     */
    public static String getASPathWithCheck(String pathToConvert, INode contextNode, AbstractOptions options, OperationStatus status) {
        // A status that is already not OK on entry also makes this method return null, because
        // only the status is checked afterwards.
        String path = getASPathOfNode(options.getSchemaModel(), pathToConvert, contextNode, status);
        if (status.isOk() == false) {
            // there was an error
            return null;
        }
        
        // we are now sure, that there was no problem in the path
        if (path == null) {
            return "";
        }
        
        // An empty path is passed through before the ref-type lookup, so no type prefix handling
        // or relative-path check is applied to it.
        if (path.length() == 0) {
            return path;
        }
        
        // we have a result
        String pathTypeDefault;
        // The node's own ref-type decides how an untyped path is read; without that attribute the
        // path is taken as an ASPath.
        if (contextNode.hasAttribute(ATTR_REF_TYPE)) {
            try {
                pathTypeDefault = contextNode.getAttributeValueAsString(ATTR_REF_TYPE);
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        } else {
            pathTypeDefault = "ASPath";
        }
        String type = PathPointer.getType(path, pathTypeDefault);
        String withoutType = PathPointer.getWithoutType(path);

        if (!"ASPath".equals(type)) {
            // other path types are returned without type prefix
            return withoutType;
        } 
        
        // Relative ASPaths are kept only for the AUTOSAR 2.0 content types; every other content
        // type gets the absolute-path check below.
        if (supportsRelativeASPath(options.getContentType())) {
            // we support relative paths for this content type
            return withoutType;
        }
        
        // A relative ASPath reaches this point only for content types that do not allow it, so it
        // is reported and null is returned.
        if (withoutType.startsWith("/") == false) {
            // no relative path allowed
            status.addStatus(NodeOperationStatus.AUTOSAR_21_RELATIVE_PATH_DISALLOWED(path, contextNode));
            return null;
        }
        
        return withoutType;
    }
    
    /**
     * Only the two AUTOSAR 2.0 content types accept relative ASPaths; any other value, including
     * null, gives false.
     */
    private static boolean supportsRelativeASPath(ContentType ct) {
        if (AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20.equals(ct)) {
            return true;
        }
        // A20
        if (AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20.equals(ct)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the as-path for a given path, resolved relative to the context node.
     * 
     * Paths that already are ASPaths are returned unchanged. Otherwise the path is resolved
     * from the context node and the ASPath of the referenced node is returned. If it cannot be
     * resolved, the ASPath of the bind target of a data context node is returned, or else
     * the path itself.
     * 
     * @param schemaModel the schema model used to find the bind target
     * @param pathToConvert the path to convert
     * @param contextNode context node from which the path is resolved
     * @param status status object, where errors are appended.
     * @return the as-path, the unchanged path if it cannot be converted, or null if there is an error. 
     */
    private static String getASPathOfNode(DataModel schemaModel, String pathToConvert, INode contextNode, OperationStatus status) {
        if (pathToConvert == null) {
            return null;
        }
        try {
            // check, if already an ASPath
            if (ASPathPointer.class.isAssignableFrom(ASDataModelFactory.INSTANCE.getPathPointerClass(pathToConvert))) {
                // already a valid ASPath, no possibility to change
                return pathToConvert;
            }
            
            // Path-transparent context nodes skip resolution, so they always fall through to the
            // bind-target lookup or the unchanged path.
            PathPointer pointer = null; // <- null means the path could not be resolved from the context node
            if (!(contextNode instanceof IPathTransparentNode)) {
                pointer = ASDataModelFactory.INSTANCE.createPathPointer(
                                PathPointer.getType(pathToConvert), null, contextNode, 0, PathPointer.TargetModel.NO_SYSTEM);
                try {
                    // A failed lookup is not an error here; it only leads to the fallbacks below,
                    // so nothing is added to the caller's status.
                    pointer = pointer.getPointer(PathPointer.getWithoutType(pathToConvert));
                } catch (InvalidOperationException ioex) {
                    // ignore, pointer = null
                    pointer = null;
                }
            }
            
            if (pointer != null) {
                // we got a reference in this model
                INode referenced = pointer.getNodeAsINode();
                // A path that is understood but points to no node is returned as given, not as an
                // error.
                if (referenced == null) {
                    // cannot be resolved
                    return pathToConvert;
                }
                // return ref-type ASPath
                return referenced.getPathOfNode("ASPath");
            } 

            // reference could not be resolved, fall back to the bind target of a data node
            if (!(contextNode instanceof IDataNode)) { 
                // unable to retrieve more details
                return pathToConvert;
            }
            
            // A separate status keeps bind-target errors out of the caller's status; a failure
            // only means the original path is returned.
            OperationStatus bindTargetStatus = OperationStatus.getOkStatus();
            ISchemaNode modelSchema;
            modelSchema = ASUtilityInternal.getBindTarget((IDataNode) contextNode, schemaModel, bindTargetStatus);
            
            if (modelSchema == null || bindTargetStatus.isOk() == false) {
                // could not retrieve schema information...
                return pathToConvert;
            }

            // return the model schema path
            return modelSchema.getPathOfNode("ASPath");
        } catch (InvalidOperationException ioex) {
            // Only errors from type detection or pointer creation reach this point and turn into
            // null with the status filled in.
            status.addStatus(ioex.getStatus());
            return null;
        }
    }
    
    
    /**
     * Returns the list of children of a node with respect to parent node special types.
     */
    public static List<INode> getChildren(INode parent, OperationStatus status) {
        return getChildren(parent, false, status);
    }

    /**
     * Returns the list of children of a node with respect to parent node special types.
     */
    public static List<INode> getChildren(INode parent, boolean allVariants, OperationStatus status) {
        try {
            // get all child nodes (65536 includes all variants)
            List<INode> children = new ArrayList<INode>(parent.getChilds(allVariants ? 65536 : 0));
            // get all loadable and existing children
            for (INode child : new ArrayList<INode>(children)) {
                if (!child.isPartOfCurrentLoadableVariant()) {
                    children.remove(child);
                    continue;
                }
                // Schema nodes are not checked for existence; only data nodes are removed when
                // they do not exist.
                if (child instanceof IDataNode && !child.isExisting(!allVariants)) {
                    children.remove(child);
                }
            }
            // check semantic structure
            if (parent instanceof ListSchemaNode) {
                // with list node, children must be equally named
                String parentName = parent.getName();
                for (INode child : children) {
                    String name = child.getName();
                    // Names are compared null-safely: two null names match, but a null and a
                    // non-null name do not.
                    if ((parentName == null && name != null) || (parentName != null && !parentName.equals(name))) {
                        status.addStatus(NodeOperationStatus.LIST_AND_CHILD_NAMES_DIFFER(parent, child));
                        // One wrongly named child makes the whole result empty, with the error
                        // added to the status.
                        return new ArrayList<INode>();
                    }
                }
            } else if (parent instanceof ListDataNode) {
                // list data nodes of type elements may contain choices
                if (IAutosarConstants.TYPE_ELEMENTS.equals(parent.getNodeType())) {
                    for (INode child : new ArrayList<INode>(children)) {
                        if (child instanceof ChoiceDataNode) {
                            // replace IChoice node with contained choice node, if there is any
                            children.remove(child);
                            // The choice wrapper is dropped and its content is appended at the end
                            // of the list, so the child order can change. An empty choice leaves
                            // nothing.
                            INode containedNode = ((ChoiceDataNode)child).getContainedNode();
                            if (containedNode != null) {
                                children.add(containedNode);
                            }
                        }
                    }   
                }
            }
            return children;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            // Any failure gives an empty list, never null, so callers can iterate without a null
            // check.
            return new ArrayList<INode>();
        }
    }
    
    /**
     * Returns the attribute values for an attribute of a node.
     */
    public static String[] getValues(IAttribute attrib, INode node, OperationStatus status) {
        // A null attribute gives null without touching the status, the same as a failed read, so
        // callers need to look at the status to tell the two apart.
        if (attrib == null) {
            return null;
        }
        try {
            return attrib.getValues(node);
        } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
        }
    }

    
    /**
     * Returns true for every string value.
     */
    public static boolean isValidstring(String value) {
        return true;
    }
    /**
     * Returns true, if the given value is one of the boolean values. 
     */
    public static boolean isValidboolean(String value) {
        return (BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE.equals(value) || BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE.equals(value));
    }
    /**
     * Returns true, if the given value is not empty. 
     */
    public static boolean isValidinteger(String value) {
        // Only null or empty input is rejected; the text is not parsed as a number. The float and
        // double checks below do the same.
        if (value == null || value.length() == 0) {                       
            return false;
        }
        return true;
    }
    /**
     * Returns true, if the given value is not empty. 
     */
    public static boolean isValidfloat(String value) {
        if (value == null || value.length() == 0) {                       
            return false;
        }
        return true;
    }
    /**
     * Returns true, if the given value is not empty. 
     */
    public static boolean isValiddouble(String value) {
        if (value == null || value.length() == 0) {                       
            return false;
        }
        return true;
    }
    
    /**
     * Returns an index that can be set as AS-DESIRED-TRANS-INDEX.
     */
    public static int getDesiredIndex(INode node) {
        // for list schema nodes or list data nodes, index is (parent's index in grandparent + 1) << 15 plus the node's index in the list
        // for usual nodes, index is (node's index in parent + 1) << 15
        INode parent = node.getParent();
        // A root node gives -1, the only negative result.
        if (parent == null) {
            return -1;
        }
        int desiredIndex;
        if (parent instanceof ListSchemaNode || parent instanceof ListDataNode) {
            INode parentsParent = parent.getParent();
            // The parent's position is stored above bit 15, so the index within the list must stay
            // below 32768. Example: parent at index 2 in the grandparent and node at index 5 give
            // (3 << 15) + 5 = 98309.
            desiredIndex = parentsParent != null ? ((parentsParent.getChildIndex(parent) + 1) << 15) : 0;
            desiredIndex += parent.getChildIndex(node);
        } else {
            // The position is shifted by one so that the first child gives 32768 and never 0,
            // which is also the result for a list without a grandparent.
            desiredIndex = ((parent.getChildIndex(node) + 1) << 15);
        }
        return desiredIndex;
    }

    /**
     * Returns a short version of the content type without ':' and '.' characters.
     * @return a short version of the content type.
     */
    static String getContentTypeString(ContentType contentType) {
        String ctString = contentType.toString();
        
        // The generic AUTOSAR type and the 2.0 spec type both map to the 2.0 string, so they share
        // one customizing package.
        if (ASParserFactory.CONTENT_TYPE_AUTOSAR.equals(contentType)) {
            ctString = ASParserFactory.CONTENT_TYPE_AUTOSAR_20.toString();
        }
        if (ASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20.equals(contentType)) {
            ctString = ASParserFactory.CONTENT_TYPE_AUTOSAR_20.toString(); 
        }
        // Colons and dots are removed so the result can be used as a Java package segment in
        // getOptionsConstructor.
        ctString = ctString.replaceAll(":", "").replaceAll("[.]", "");
        return ctString;
    }

    /**
     * Returns the writer options for a parser.
     */
    static AbstractWriterOptions getWriterOptions(IXMLParser parser) throws Exception {
        ContentType contentType = parser.getResource().getContentType();
        Constructor<?> constructor = getOptionsConstructor("WriterOptions", AscWriterOptions.class, contentType);
       // The class that getOptionsConstructor finds must have a (AscWriterOptions, ContentType)
       // constructor and must be a subclass of AbstractWriterOptions, or this cast fails.
       return (AbstractWriterOptions)constructor.newInstance(
               new Object[] {parser.getWriterOptions(), contentType});
    }

    /**
     * Returns the reader options for a parser.
     */
    static AbstractReaderOptions getReaderOptions(IXMLParser parser) throws Exception {
        ContentType contentType = parser.getResource().getContentType();
        Constructor<?> constructor = getOptionsConstructor("ReaderOptions", AscReaderOptions.class, contentType);
        // The class that getOptionsConstructor finds must have a (AscReaderOptions, ContentType)
        // constructor and must be a subclass of AbstractReaderOptions, or this cast fails.
        return (AbstractReaderOptions)constructor.newInstance(
                new Object[] {parser.getReaderOptions(), contentType});
    }
    
    /**
     * Returns the constructor for a writer or reader options object for a specific content type.
     */
    private static Constructor<?> getOptionsConstructor(String className, 
            Class<?> constructorsOptionsClass, ContentType contentType) throws Exception {
        String ctString = getContentTypeString(contentType);
 
        // The class name comes only from the content type, so each supported content type needs a
        // class in its customizing package.
        String optionsClassName = "lorlara.tresos.autosar2.parser." + ctString + ".customizing." + className;

        try {
            // Helper's own class loader is used, so the options class must be visible to it.
            Class<?> optionsClass = Helper.class.getClassLoader().loadClass(optionsClassName);
            if (optionsClass != null) {
                return optionsClass.getConstructor(
                        new Class<?>[] {constructorsOptionsClass, ContentType.class});
            }
        } catch (Exception e) {
        }
        // A missing class and a missing constructor end in this same exception, and the original
        // cause is not kept.
        throw new Exception(className + " class unknown or does not have a constructor with a " + 
                constructorsOptionsClass.getSimpleName() + " and ContentType as parameter: " + 
                optionsClassName);
    }
}
