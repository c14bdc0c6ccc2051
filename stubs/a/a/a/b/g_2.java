// Stand-in for an obfuscated library type (the image loader that LookImageActivity keeps in a field;
// name kept as it is). Nothing is called on it: LookImageView loads through universal-image-loader.
package a.a.a.b;

public class g_2 {
}
