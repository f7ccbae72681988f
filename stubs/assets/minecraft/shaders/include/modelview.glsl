// Stand-in for a game include.
uniform mat4 ModelViewMatrix;
