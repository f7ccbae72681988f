// Stand-in for a game core vertex shader.
#version 330 core
#moj_import <minecraft:projection.glsl>
#moj_import <minecraft:modelview.glsl>

in vec3 Position;

void main() {
    gl_Position = ProjectionMatrix * ModelViewMatrix * vec4(Position, 1.0);
}
