/*
 * Walks the JDK runtime image's module tree and prints each class file as a dotted class name, one
 * per line.
 */
import java.nio.file.*;import java.net.URI;import java.util.stream.*;
/** Prints the JDK's class names (for tools/update-excludes.py). */
public class JdkClasses{public static void main(String[] a)throws Exception{FileSystem fs=FileSystems.getFileSystem(URI.create("jrt:/"));
// Searching from index 9 skips "/modules/" to drop the module folder, so
// "/modules/java.base/java/util/Map$Entry.class" prints "java.util.Map.Entry".
try(Stream<Path> s=Files.walk(fs.getPath("/modules"))){s.filter(p->p.toString().endsWith(".class")).forEach(p->{String n=p.toString();n=n.substring(n.indexOf('/',9)+1);System.out.println(n.substring(0,n.length()-6).replace('/','.').replace('$','.'));});}}}
